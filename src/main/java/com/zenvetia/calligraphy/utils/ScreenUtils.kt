package com.zenvetia.calligraphy.utils

import android.content.res.Resources

object ScreenUtils {
    /** dp in pixels at the screen's density. */
    fun dpToPx(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density
}
