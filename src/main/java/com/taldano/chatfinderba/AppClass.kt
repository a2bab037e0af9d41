package com.taldano.chatfinderba

import android.app.Application

import com.google.firebase.FirebaseApp
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

class AppClass : Application(){

    override fun onCreate() {
        super.onCreate()
        // Runs once per process before any activity is created, so Firebase and AppMetrica are
        // initialized before the first screen appears.
        FirebaseApp.initializeApp(this)
        // Creating an extended library configuration.
        val config = YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build()
        // Initializing the AppMetrica SDK.
        YandexMetrica.activate(applicationContext, config)
        // Automatic tracking of user activity.
        YandexMetrica.enableActivityAutoTracking(this)
    }
}
