/*
 * Small device helpers: a check of the running API level, and the current time in the user's 12-
 * or 24-hour format.
 */
package common

import android.content.Context
import android.os.Build
import android.text.format.DateFormat

object SystemUtils {
    fun isSdkAtLeast(sdk: Int): Boolean = Build.VERSION.SDK_INT >= sdk

    /** The clock as the system formats it, e.g. "14:05". */
    fun getTimeText(context: Context): CharSequence = DateFormat.getTimeFormat(context).format(java.util.Date())
}
