// Stand-in for Play Install Referrer (an AAR): the referrer is the system property installreferrer, unset:
// FEATURE_NOT_SUPPORTED; the end of setup is reported later, on the main looper.
package com.android.installreferrer.api

import android.content.Context
import android.os.Handler
import android.os.Looper

class InstallReferrerClient private constructor() {
    object InstallReferrerResponse {
        const val OK = 0
        const val FEATURE_NOT_SUPPORTED = 2
    }

    class Builder internal constructor() {
        fun build() = InstallReferrerClient()
    }

    private var referrer: String? = null

    val installReferrer get() = ReferrerDetails(referrer!!)

    fun startConnection(listener: InstallReferrerStateListener) {
        referrer = System.getProperty("installreferrer")
        val response = if (referrer != null) InstallReferrerResponse.OK else InstallReferrerResponse.FEATURE_NOT_SUPPORTED
        Handler(Looper.getMainLooper()).post { listener.onInstallReferrerSetupFinished(response) }
    }

    fun endConnection() {
        referrer = null
    }

    companion object {
        @Suppress("UNUSED_PARAMETER")
        fun newBuilder(context: Context) = Builder()
    }
}

interface InstallReferrerStateListener {
    fun onInstallReferrerSetupFinished(responseCode: Int)
    /**
     * This stub never calls this method, while the real client calls it when its connection to the
     * Play Store service drops.
     */
    fun onInstallReferrerServiceDisconnected()
}

class ReferrerDetails internal constructor(val installReferrer: String)
