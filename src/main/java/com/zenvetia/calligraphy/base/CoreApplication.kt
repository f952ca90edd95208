package com.zenvetia.calligraphy.base

import android.app.Application
import android.content.Context
import com.zenvetia.calligraphy.utils.AndroidUtils

/** The application every module reaches without a Context of its own. */
open class CoreApplication : Application() {
    /** Where the app's screens stand, for work that waits for the foreground. */
    val screens = AndroidUtils.ScreenStates()

    override fun onCreate() {
        super.onCreate()
        instance = this
        registerActivityLifecycleCallbacks(screens)
    }

    fun getAppContext(): Context = applicationContext

    companion object {
        private lateinit var instance: CoreApplication

        @JvmStatic
        fun getInstance(): CoreApplication = instance

        @JvmStatic
        fun getContext(): Context = instance
    }
}
