/*
 * Screen helpers: click debouncing through one shared timestamp, dp-to-pixel conversion, screen
 * size in pixels, and hiding the soft keyboard.
 */
package com.zenvetia.calligraphy.utils

import android.content.Context
import android.content.res.Resources
import android.os.SystemClock
import android.view.View
import android.view.inputmethod.InputMethodManager

object ScreenUtils {
    private var lastClick = 0L

    /** True for a tap within 500 ms of the last one. */
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // The 0 start makes the very first tap not fast; taps at 1000 and 1300 ms give true for
        // the second.
        val fast = lastClick != 0L && now - lastClick < 500
        // Updated even on a fast tap, so taps every 400 ms all count as fast.
        lastClick = now
        return fast
    }

    fun dp2px(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

    /** dp in pixels at the screen's density. */
    fun dpToPx(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density

    fun dpToPx(context: Context, dp: Float): Float = dp2px(context, dp)

    fun getDensity(): Float = Resources.getSystem().displayMetrics.density

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    fun hideSoftInput(context: Context, view: View) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }
}
