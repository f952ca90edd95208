package com.zenvetia.calligraphy.utils

import android.content.Context
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.SoundEffectConstants
import android.view.View

object AndroidUtils {
    @JvmStatic
    fun getAppName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    @JvmStatic
    fun getPackageName(context: Context): String = context.packageName

    object ClickFeedback {
        /** The system click sound and a light haptic tap on [view]. */
        fun playClick(view: View) {
            view.playSoundEffect(SoundEffectConstants.CLICK)
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        }
    }
}

fun Context.getLayoutInflate(): LayoutInflater = LayoutInflater.from(this)
