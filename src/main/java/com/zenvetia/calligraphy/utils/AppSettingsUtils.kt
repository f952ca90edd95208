/*
 * Builds the intent that opens the system details page of the running app, addressed by a package
 * URI made from its package name.
 */
package com.zenvetia.calligraphy.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object AppSettingsUtils {
    /** The system page of this app, where its permissions are granted. */
    @JvmStatic
    fun getAppDetailsIntent(ctx: Context) =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", ctx.packageName, null))
}
