/*
 * Window helpers for video playback: one tells whether picture-in-picture may start, the other
 * turns the full-screen flag on a window on or off.
 */
package common

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.view.Window
import android.view.WindowManager

object WindowHelper {
    /** PiP needs API 26, the device feature and the user's permission for this app. */
    fun canEnterPip(activity: Activity): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false
        if (!activity.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) return false
        val ops = activity.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // The app-op check runs for this app's own uid and package. Only MODE_ALLOWED counts, so a
        // denied or default mode gives false.
        return ops.unsafeCheckOpNoThrow(
            AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), activity.packageName
        ) == AppOpsManager.MODE_ALLOWED
    }

    fun setFullScreen(window: Window, fullScreen: Boolean) {
        if (fullScreen) window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        else window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
}
