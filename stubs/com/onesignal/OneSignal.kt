// Stand-in for the OneSignal push SDK (an AAR), not rebuilt: init() keeps the app's settings; no push.
package com.onesignal

import android.content.Context

object OneSignal {
    /**
     * Only one option here, while the SDK also has None and InAppAlert.
     */
    enum class OSInFocusDisplayOption { Notification }

    var settings: Builder? = null
        private set

    @Suppress("UNUSED_PARAMETER")
    fun startInit(context: Context) = Builder()

    class Builder internal constructor() {
        var displayOption: OSInFocusDisplayOption? = null
            private set
        var unsubscribeWhenDisabled = false
            private set

        fun inFocusDisplaying(option: OSInFocusDisplayOption) = apply { displayOption = option }

        fun unsubscribeWhenNotificationsAreDisabled(set: Boolean) = apply { unsubscribeWhenDisabled = set }

        fun init() {
            settings = this
        }
    }
}
