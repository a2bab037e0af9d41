// Stand-in for Firebase Remote Config (an AAR): its server is the system properties remoteconfig.<key>=<value>.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp

class FirebaseRemoteConfig private constructor() {
    var all = mapOf<String, FirebaseRemoteConfigValue>()
        private set

    /**
     * This stub ignores the settings, unlike Firebase Remote Config, which applies them, including
     * the minimum fetch interval.
     */
    @Suppress("UNUSED_PARAMETER")
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings) = Task<Void?>()

    fun fetchAndActivate(): Task<Boolean> {
        all = System.getProperties().stringPropertyNames().filter { it.startsWith("remoteconfig.") }.sorted()
            .associate { it.removePrefix("remoteconfig.") to FirebaseRemoteConfigValue(System.getProperty(it)) }
        return Task()
    }

    fun getValue(key: String) = all[key] ?: FirebaseRemoteConfigValue("")

    companion object {
        private val instances = mutableMapOf<FirebaseApp, FirebaseRemoteConfig>()

        fun getInstance() = instances.getOrPut(FirebaseApp.getInstance()) { FirebaseRemoteConfig() }
    }
}

class FirebaseRemoteConfigValue(private val value: String) {
    fun asString() = value
}

class FirebaseRemoteConfigSettings {
    class Builder {
        var minimumFetchIntervalInSeconds = 43200L

        fun build() = FirebaseRemoteConfigSettings()
    }
}
