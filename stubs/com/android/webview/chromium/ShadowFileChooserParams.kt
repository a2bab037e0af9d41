// Stand-in for the system WebView provider's FileChooserParams.parseResult, which Robolectric lacks: a shadow
// (registered in robolectric.properties) that, like the real one, gives a single pick's Uri, or null.
package com.android.webview.chromium

import android.app.Activity
import android.content.Intent
import android.webkit.WebChromeClient
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(WebChromeClient.FileChooserParams::class)
class ShadowFileChooserParams {
    companion object {
        @JvmStatic
        @Implementation
        fun parseResult(resultCode: Int, data: Intent?) = data?.data?.takeIf { resultCode == Activity.RESULT_OK }?.let { arrayOf(it) }
    }
}
