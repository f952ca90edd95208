/*
 * Caps the frame's width at measure time, then lets FrameLayout measure as usual.
 */
package com.zenvetia.calligraphy.ui.bbs.classwork

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A frame no wider than [setMaxWidthPx]. */
class MaxWidthFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var maxWidthPx = Int.MAX_VALUE

    fun setMaxWidthPx(px: Int) {
        maxWidthPx = px
        requestLayout()
    }

    /**
     * Only the width spec changes: an EXACTLY 1080 spec with a 720 cap measures as EXACTLY 720,
     * while a 600 spec passes through untouched.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        super.onMeasure(
            if (width > maxWidthPx) MeasureSpec.makeMeasureSpec(maxWidthPx, MeasureSpec.getMode(widthMeasureSpec)) else widthMeasureSpec,
            heightMeasureSpec
        )
    }
}
