/*
 * Reads the debuggable flag from the app's ApplicationInfo at runtime, not from build
 * configuration.
 */
package com.zenvetia.calligraphy.utils

import android.content.Context
import android.content.pm.ApplicationInfo

object EnvUtil {
    /** True in a debuggable build. */
    @JvmStatic
    fun isDebug(ctx: Context) = ctx.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
