package com.zenvetia.calligraphy.base

import android.app.Application
import android.content.Context

/** The application; its companion hands the application context to code that holds none. */
open class CoreApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        private lateinit var instance: CoreApplication

        @JvmStatic
        fun get(): Context = instance
    }
}
