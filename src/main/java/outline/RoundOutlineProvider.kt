/*
 * The outline covers the view's whole current width and height, with the same radius on every
 * corner.
 */
package outline

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** Rounds a view's corners by radius px. */
class RoundOutlineProvider(private val radius: Int) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
    }
}
