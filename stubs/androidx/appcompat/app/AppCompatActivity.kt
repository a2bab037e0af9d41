// Stand-in for AndroidX AppCompat's AppCompatActivity (an AAR): a plain Activity.
package androidx.appcompat.app

open class AppCompatActivity : android.app.Activity()
