/*
 * Lets the user drag the frame by changing its translation while setCanDrag(true) is in force.
 */
package com.zenvetia.bf.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/** The small teacher window; it follows the finger while dragging is allowed. */
class DragFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var canDrag = false
    private var lastX = 0f
    private var lastY = 0f

    fun setCanDrag(canDrag: Boolean) {
        this.canDrag = canDrag
    }

    /**
     * While dragging is allowed, this view takes every touch away from its children, so they
     * receive no taps.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent) = canDrag

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!canDrag) return super.onTouchEvent(event)
        if (event.action == MotionEvent.ACTION_MOVE) {
            // Raw screen coordinates stay steady while the view moves; a finger going from 100 to
            // 130 shifts it 30 px right.
            translationX += event.rawX - lastX
            translationY += event.rawY - lastY
        }
        lastX = event.rawX
        lastY = event.rawY
        return true
    }
}
