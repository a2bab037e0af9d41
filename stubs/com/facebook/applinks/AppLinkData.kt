// Stand-in for the Facebook SDK's AppLinkData (an AAR): the deferred app link is the system property
// facebook.deferredlink (unset: none) and arrives on a background thread.
package com.facebook.applinks

import android.content.Context
import android.net.Uri
import kotlin.concurrent.thread

class AppLinkData private constructor(val targetUri: Uri?) {
    fun interface CompletionHandler {
        fun onDeferredAppLinkDataFetched(appLinkData: AppLinkData?)
    }

    companion object {
        /**
         * The context is ignored here, while the SDK reads the app id from it.
         */
        @Suppress("UNUSED_PARAMETER")
        fun fetchDeferredAppLinkData(context: Context, handler: CompletionHandler) {
            val link = System.getProperty("facebook.deferredlink")
            thread { handler.onDeferredAppLinkDataFetched(link?.let { AppLinkData(Uri.parse(it)) }) }
        }
    }
}
