/*
 * Small static helpers, with JvmStatic so that Java callers can use them too. ScreenStates tracks
 * the lifecycle state of every live activity and runs queued actions once the furthest state
 * reaches the one they wait for. runWhenStateAtLeast reaches it through the application instance.
 */
package com.zenvetia.calligraphy.utils

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.SoundEffectConstants
import android.view.View
import androidx.lifecycle.Lifecycle
import com.zenvetia.calligraphy.base.CoreApplication

object AndroidUtils {
    /** True when both the device and the app's target SDK are at [level] or above. */
    @JvmStatic
    fun isApiLevelAtLeast(ctx: Context, level: Int) =
        Build.VERSION.SDK_INT >= level && ctx.applicationInfo.targetSdkVersion >= level

    /** Runs [action] once some screen of the app is at least in [state]; at once if one already is. */
    @JvmStatic
    fun runWhenStateAtLeast(state: Lifecycle.State, action: Runnable) =
        CoreApplication.getInstance().screens.runWhenAtLeast(state, action)

    /**
     * The text also serves as the clip's label.
     */
    @JvmStatic
    fun copyToClipboard(ctx: Context, text: String?) {
        val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
    }

    /**
     * The label is read through the package manager, so it follows the current locale.
     */
    @JvmStatic
    fun getAppName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    @JvmStatic
    fun getPackageName(context: Context): String = context.packageName

    /** Follows each activity's lifecycle; the app stands at the furthest state any of them has reached. */
    class ScreenStates : Application.ActivityLifecycleCallbacks {
        /**
         * Keyed by activity; entries are removed on destroy, so finished activities no longer
         * count.
         */
        private val states = HashMap<Activity, Lifecycle.State>()
        /**
         * Actions waiting, each paired with the state it needs; they run in the order they were
         * added.
         */
        private val waiting = ArrayList<Pair<Lifecycle.State, Runnable>>()

        /**
         * Adds first and then flushes, so an action whose state is already reached runs at once,
         * inside this call.
         */
        fun runWhenAtLeast(state: Lifecycle.State, action: Runnable) {
            waiting.add(state to action)
            flush()
        }

        private fun set(activity: Activity, state: Lifecycle.State?) {
            // A null state means the activity was destroyed.
            if (state == null) states.remove(activity) else states[activity] = state
            flush()
        }

        private fun flush() {
            // Lifecycle.State is ordered DESTROYED < INITIALIZED < CREATED < STARTED < RESUMED, so
            // max gives the furthest state: one resumed and one stopped activity give RESUMED.
            // With no activities, the state counts as INITIALIZED.
            val top = states.values.maxOrNull() ?: Lifecycle.State.INITIALIZED
            val ready = waiting.filter { top.isAtLeast(it.first) }
            // Removed before running, so an action that queues another or flushes again cannot run
            // twice.
            waiting.removeAll(ready)
            ready.forEach { it.second.run() }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = set(activity, Lifecycle.State.CREATED)
        override fun onActivityStarted(activity: Activity) = set(activity, Lifecycle.State.STARTED)
        override fun onActivityResumed(activity: Activity) = set(activity, Lifecycle.State.RESUMED)
        /**
         * Pausing drops back to STARTED and stopping to CREATED, the same steps a Lifecycle takes
         * on the way down.
         */
        override fun onActivityPaused(activity: Activity) = set(activity, Lifecycle.State.STARTED)
        override fun onActivityStopped(activity: Activity) = set(activity, Lifecycle.State.CREATED)
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) = set(activity, null)
    }

    object ClickFeedback {
        /** The system click sound and a light haptic tap on [view]. */
        fun playClick(view: View) {
            view.playSoundEffect(SoundEffectConstants.CLICK)
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        }
    }
}

