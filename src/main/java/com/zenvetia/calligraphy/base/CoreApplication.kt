/*
 * Keeps a static reference to the running Application, set in onCreate, and registers the
 * screen-state tracker for activity lifecycle callbacks.
 */
package com.zenvetia.calligraphy.base

import android.app.Application
import android.content.Context
import com.zenvetia.calligraphy.utils.AndroidUtils

/** The application as the rest of the code reaches it from outside an Activity. */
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
        /**
         * Reading this before onCreate runs throws, because a lateinit field is unset until
         * assigned; getInstance and getContext depend on it.
         */
        private lateinit var instance: CoreApplication

        @JvmStatic
        fun getInstance(): CoreApplication = instance

        /** The application context, for code that holds none. */
        fun getContext(): Context = instance
    }
}
