package com.zenvetia.calligraphy.base

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spacing and dividers between list rows, set up through [Builder]. */
class SimpleItemDecoration private constructor(private val b: Builder) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { color = b.dividerColor }

    private fun hasDivider(view: View, parent: RecyclerView): Boolean {
        val pos = parent.getChildAdapterPosition(view)
        return pos != RecyclerView.NO_POSITION && !(b.skipLastItem && pos == (parent.adapter?.itemCount ?: 0) - 1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (hasDivider(view, parent)) outRect.bottom = b.dividerHeight
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(child, parent)) continue
            val top = child.bottom.toFloat()
            c.drawRect((parent.paddingLeft + b.marginLeft).toFloat(), top,
                (parent.width - parent.paddingRight - b.marginRight).toFloat(), top + b.dividerHeight, paint)
        }
    }

    class Builder {
        internal var dividerHeight = 0
        internal var dividerColor = 0
        internal var marginLeft = 0
        internal var marginRight = 0
        internal var skipLastItem = false

        fun dividerHeight(px: Int) = apply { dividerHeight = px }
        fun dividerColor(color: Int) = apply { dividerColor = color }
        fun marginLeft(px: Int) = apply { marginLeft = px }
        fun marginRight(px: Int) = apply { marginRight = px }
        fun skipLastItem(skip: Boolean) = apply { skipLastItem = skip }
        fun build(): RecyclerView.ItemDecoration = SimpleItemDecoration(this)
    }
}
