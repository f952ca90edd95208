package com.zenvetia.calligraphy.base

import android.app.Application
import android.content.Context

/** The application every module reaches without a Context of its own. */
open class CoreApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    fun getAppContext(): Context = applicationContext

    companion object {
        private lateinit var instance: CoreApplication

        @JvmStatic
        fun getInstance(): CoreApplication = instance
    }
}
