/*
 * A runnable test that launches the app and prints where it ends, plus the helpers the other tests
 * share: launchApp starts the launcher activity, settle pumps the main looper, and webView,
 * started and loaded read the outcome.
 */
package com.taldano.chatfinderba

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the app and prints the screen it ends on; see README. */
@RunWith(RobolectricTestRunner::class)
class RunApp {
    @Test
    fun run() {
        val activity = launchApp()
        println("Screen: " + (started(activity) ?: loaded(activity)?.let { "web page $it" }))
    }
}

/** Starts the manifest's launcher activity, after its application, and lets the flow settle (the splash waits 2 s). */
fun launchApp(extras: Intent.() -> Unit = {}): Activity {
    val app = RuntimeEnvironment.getApplication()
    // The launch intent comes from the manifest; extras is applied to it so tests can add app link
    // data.
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.apply(extras)
    @Suppress("UNCHECKED_CAST")
    val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    settle(2500)
    return activity
}

/** Runs the main looper for [millis] of real time, for background threads that post to it. */
fun settle(millis: Long) {
    val end = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < end) {
        // Real sleeping is needed because the stub SDKs answer from background threads; idle then
        // runs whatever they have posted to the main looper.
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/**
 * Expects the WebView as the first child of the content view's first child, and gives null for any
 * other layout.
 */
val Activity.webView get() = (findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as? ViewGroup)?.getChildAt(0) as? WebView

/** The class of the next activity that [activity] started, if any. */
fun started(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className

/** The URL that the web page of [activity] loaded, if it shows one. */
fun loaded(activity: Activity) = activity.webView?.let { shadowOf(it).lastLoadedUrl }
