package com.zenvetia.calligraphy.base

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo

/** The application as the rest of the code reaches it from outside an Activity. */
open class CoreApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    fun getAppContext(): Context = applicationContext

    fun getContext(): Context = applicationContext

    fun isDebug(): Boolean = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    companion object {
        private lateinit var instance: CoreApplication

        @JvmStatic
        fun getInstance(): CoreApplication = instance
        @JvmStatic
        fun get(): Context = instance
    }
}
