package com.zenvetia.calligraphy.utils

import android.content.Context

object AndroidUtils {

    @JvmStatic
    fun getAppName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()
}
