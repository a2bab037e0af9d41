// Stand-in for Firebase's FirebaseApp (an AAR): the default app, one for each Application.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context) {
    companion object {
        private var instance: FirebaseApp? = null

        fun initializeApp(context: Context): FirebaseApp? {
            // A new Application replaces the app here, while the real initializeApp keeps the
            // first default app.
            if (instance?.applicationContext !== context.applicationContext) instance = FirebaseApp(context.applicationContext)
            return instance
        }

        fun getInstance() = instance ?: throw IllegalStateException("Default FirebaseApp is not initialized")
    }
}
