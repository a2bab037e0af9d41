// Stand-in for the AppMetrica SDK (an AAR), analytics not rebuilt: keeps what it is handed, reports nothing.
package com.yandex.metrica

import android.app.Application
import android.content.Context

object YandexMetrica {
    var config: YandexMetricaConfig? = null
        private set
    var trackedApplication: Application? = null
        private set

    /**
     * Only the config is kept; the context, which the SDK needs to start, is ignored.
     */
    @Suppress("UNUSED_PARAMETER")
    fun activate(context: Context, config: YandexMetricaConfig) {
        this.config = config
    }

    fun enableActivityAutoTracking(application: Application) {
        trackedApplication = application
    }
}

class YandexMetricaConfig private constructor(val apiKey: String) {
    class Builder internal constructor(private val apiKey: String) {
        fun build() = YandexMetricaConfig(apiKey)
    }

    companion object {
        fun newConfigBuilder(apiKey: String) = Builder(apiKey)
    }
}
