// Stand-in for Firebase Cloud Messaging (an AAR): keeps the default app's auto-init switch; no push.
package com.google.firebase.messaging

import com.google.firebase.FirebaseApp

class FirebaseMessaging private constructor() {
    /**
     * Starts false here, while the real default is true unless the manifest turns it off.
     */
    var isAutoInitEnabled = false

    companion object {
        private val instances = mutableMapOf<FirebaseApp, FirebaseMessaging>()

        fun getInstance() = instances.getOrPut(FirebaseApp.getInstance()) { FirebaseMessaging() }
    }
}
