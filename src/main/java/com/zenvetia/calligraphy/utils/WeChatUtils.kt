/*
 * Checks for the WeChat package and launches it through its launcher intent.
 */
package com.zenvetia.calligraphy.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

/** The WeChat app, as the package manager knows it. */
object WeChatUtils {
    private const val PACKAGE = "com.tencent.mm"

    @JvmStatic
    fun isWeChatInstalled(ctx: Context) = try {
        ctx.packageManager.getPackageInfo(PACKAGE, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    @JvmStatic
    fun openWeChat(ctx: Context) {
        // With no launch intent nothing happens; NEW_TASK lets a non-activity context start it.
        ctx.packageManager.getLaunchIntentForPackage(PACKAGE)
            ?.let { ctx.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }
}
