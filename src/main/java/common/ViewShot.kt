/*
 * Renders a view as it looks now into a new ARGB bitmap the size of its laid-out width and height.
 */
package common

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

object ViewShot {
    /** Draws the view into a bitmap; null before it has a size. */
    fun capture(view: View): Bitmap? {
        if (view.width <= 0 || view.height <= 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
