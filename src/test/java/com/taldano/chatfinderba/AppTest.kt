/*
 * Robolectric tests that launch the whole app and check where each start ends: the LoginActivity,
 * or a web page with a given URL. Inputs come from system properties that the stubbed SDKs read
 * (remoteconfig.main, facebook.deferredlink, installreferrer) and from the app's preferences file
 * iknq. Each test sets these inputs before it calls launchApp. The web tests then work the page's
 * WebViewClient, key listener and WebChromeClient directly through Robolectric shadows.
 */
package com.taldano.chatfinderba

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.onesignal.OneSignal
import com.taldano.chatfinderba.login.LoginActivity
import com.yandex.metrica.YandexMetrica
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers.getField

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The tests seed and read the keys iai, idi, ifi and igi in this file.
     */
    private val prefs = app.getSharedPreferences("iknq", Context.MODE_PRIVATE)
    private val base = "https://example.test/offer"
    private val login = LoginActivity::class.java.name

    /**
     * System properties last for the whole JVM, so without this a remote value, link or referrer
     * set in one test would reach the next.
     */
    @After
    fun clearSettings() = listOf("remoteconfig.main", "facebook.deferredlink", "installreferrer").forEach(System::clearProperty)

    private fun remoteConfig(fbAppId: String = "1234") = System.setProperty("remoteconfig.main", "$base&sub&$fbAppId")
    private fun returningLaunch(): Activity {
        // commit writes synchronously, so both keys are stored before the splash reads them; a
        // kept iai plus idi is expected to open base?idi.
        prefs.edit().putString("iai", base).putString("idi", "sub1=kept").commit()
        return launchApp()
    }

    @Test
    fun appStartInitialisesFirebaseAndAppMetrica() {
        assertSame(app, FirebaseApp.getInstance().applicationContext)
        assertEquals("YOUR_APPMETRICA_API_KEY", YandexMetrica.config!!.apiKey)
        assertSame(app, YandexMetrica.trackedApplication)
    }

    @Test
    fun splashSetsUpPushAndOpensLoginWithoutRemoteConfigValue() {
        val splash = launchApp()
        assertEquals(OneSignal.OSInFocusDisplayOption.Notification, OneSignal.settings!!.displayOption)
        assertTrue(FirebaseMessaging.getInstance().isAutoInitEnabled)
        assertEquals(login, started(splash))
        // An empty value counts as no value: login opens again and no web view is shown.
        System.setProperty("remoteconfig.main", "")
        val empty = launchApp()
        assertEquals(login, started(empty))
        assertNull(empty.webView)
    }

    @Test
    fun deferredAppLinkKeepsConfigAndOpensPageWithItsPath() {
        remoteConfig("fb42")
        System.setProperty("facebook.deferredlink", "app://open/one/two")
        val splash = launchApp()
        assertEquals("$base?sub1=one&sub2=two", loaded(splash))
        assertNull(started(splash))
        // The three parts of the fetched value and the built query are all stored, which is the
        // state that returningLaunch seeds.
        assertEquals(listOf(base, "sub", "fb42", "sub1=one&sub2=two"), listOf("iai", "ifi", "igi", "idi").map { prefs.getString(it, null) })
        assertEquals("fb42", FacebookSdk.getApplicationId())
    }

    @Test
    fun appLinkInLaunchIntentOpensPageWithItsPath() {
        remoteConfig()
        // Link data in the launch intent maps the same way as the deferred link: path x/y gives
        // sub1=x&sub2=y.
        val splash = launchApp { putExtra("al_applink_data", Bundle().apply { putString("target_url", "https://example.test/x/y") }) }
        assertEquals("$base?sub1=x&sub2=y", loaded(splash))
    }

    @Test
    fun installReferrerOpensPageOrLoginWhenUnavailable() {
        remoteConfig()
        System.setProperty("installreferrer", "a=x&b=y&c")
        // The referrer's values x and y give sub1 and sub2; its third part, c, has no value, and
        // the page is expected to get sub3=n.
        assertEquals("$base?sub1=x&sub2=y&sub3=n", loaded(launchApp()))
        // iai kept, no idi: attribution again, now with no referrer
        System.clearProperty("installreferrer")
        // With the property cleared, the stub client reports FEATURE_NOT_SUPPORTED and the splash
        // falls back to login.
        assertEquals(login, started(launchApp()))
    }

    @Test
    fun returningLaunchOpensKeptPageWithoutFetch() {
        // This remote value points elsewhere, so loading the kept page shows that stored iai and
        // idi win over a fetch.
        System.setProperty("remoteconfig.main", "https://other.test/&p&1")
        assertEquals("$base?sub1=kept", loaded(returningLaunch()))
    }

    @Test
    fun webPageRunsScriptsHidesProgressAndGoesBack() {
        val web = returningLaunch().webView!!
        assertTrue(web.settings.javaScriptEnabled && web.settings.domStorageEnabled)
        val bar = (web.parent as ViewGroup).getChildAt(1)
        assertEquals(View.VISIBLE, bar.visibility)
        shadowOf(web).webViewClient.onPageFinished(web, base)
        // The bar is hidden some time after the page finishes, within 700 ms of real time.
        settle(700)
        assertEquals(View.GONE, bar.visibility)
        shadowOf(web).setCanGoBack(true)
        // View has no getter for its key listener, so reflection reads it from the private
        // listener info.
        val keys = getField<View.OnKeyListener>(getField(web, "mListenerInfo"), "mOnKeyListener")
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP))
            // Back is consumed on both down and up, yet goBack must run once, so only one of the
            // two actions navigates.
            assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, KeyEvent(action, KeyEvent.KEYCODE_BACK)))
        assertEquals(1, shadowOf(web).goBackInvocations)
        // other keys, as typing, reach the page
        assertFalse(keys.onKey(web, KeyEvent.KEYCODE_A, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)))
    }

    @Test
    fun fileUploadHandsPickedUriOrNullToPage() {
        val page = returningLaunch()
        val web = page.webView!!
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("*/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
        }
        val picked = Uri.parse("content://media/image/1")
        var result: Array<Uri>? = null
        for ((code, data) in listOf(Activity.RESULT_OK to Intent().setData(picked), Activity.RESULT_CANCELED to null)) {
            // Each round gets a fresh callback; because result still holds the first round's
            // value, the null check also proves that the callback runs on cancel.
            shadowOf(web).webChromeClient.onShowFileChooser(web, { result = it }, params)
            val request = shadowOf(page).nextStartedActivityForResult
            assertEquals(921, request.requestCode)
            assertEquals("image/*", request.intent.type)
            shadowOf(page).receiveResult(request.intent, code, data)
            assertArrayEquals(if (data == null) null else arrayOf(picked), result)
        }
    }
}
