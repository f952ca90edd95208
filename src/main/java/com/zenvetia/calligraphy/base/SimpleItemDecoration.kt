/*
 * Adds spacing after list items and, in vertical lists, a divider strip drawn just below each row.
 * The decoration keeps the Builder itself, so getItemOffsets and onDraw read its fields at call
 * time. The paint color, however, is taken once at construction. getItemOffsets reserves the
 * space, including the divider height, and onDraw paints into that strip; both use hasDivider, so
 * they agree on which rows get one.
 */
package com.zenvetia.calligraphy.base

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spacing between list items (gaps between them, optional edges) and dividers below rows, set up through [Builder]. */
class SimpleItemDecoration private constructor(private val builder: Builder) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { color = builder.dividerColor }

    private fun hasDivider(view: View, parent: RecyclerView): Boolean {
        val pos = parent.getChildAdapterPosition(view)
        // A view being removed reports NO_POSITION and gets no divider. With skipLastItem, the
        // item at itemCount - 1 also gets none: with 5 items, index 4. With no adapter the last
        // index is -1, so nothing is skipped.
        return pos != RecyclerView.NO_POSITION && !(builder.skipLastItem && pos == (parent.adapter?.itemCount ?: 0) - 1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view)
        val edge = if (builder.includeEdge) builder.edgeSpace else 0
        // Worked example with includeEdge, edgeSpace 16, space 8 and 3 items. Item 0 gets start
        // 16, end 8; item 1 gets 0, 8; item 2 gets 0, 16; a single item gets 16 on both sides.
        val start = if (pos == 0) edge else 0
        val end = if (pos == (parent.adapter?.itemCount ?: 0) - 1) edge else builder.space
        if (builder.orientation == RecyclerView.HORIZONTAL) outRect.set(start, 0, end, 0)
        else outRect.set(0, start, 0, end + if (hasDivider(view, parent)) builder.dividerHeight else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // With no divider height there is nothing to paint, and the vertical offsets have added
        // nothing for dividers.
        if (builder.dividerHeight == 0) return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(child, parent)) continue
            // The divider starts at the row's bottom edge, inside the height reserved in
            // getItemOffsets.
            val top = child.bottom.toFloat()
            // The divider spans the list's inner width less the margins. For example, width 1080,
            // no padding and margins of 32 each give x from 32 to 1048.
            c.drawRect((parent.paddingLeft + builder.marginLeft).toFloat(), top,
                (parent.width - parent.paddingRight - builder.marginRight).toFloat(), top + builder.dividerHeight, paint)
        }
    }

    class Builder {
        internal var dividerHeight = 0
        internal var dividerColor = 0
        internal var marginLeft = 0
        internal var marginRight = 0
        internal var skipLastItem = false
        internal var orientation = RecyclerView.VERTICAL
        internal var space = 0
        internal var includeEdge = false
        internal var edgeSpace = 0

        fun dividerHeight(px: Int) = apply { dividerHeight = px }
        fun dividerColor(color: Int) = apply { dividerColor = color }
        fun marginLeft(px: Int) = apply { marginLeft = px }
        fun marginRight(px: Int) = apply { marginRight = px }
        fun skipLastItem(skip: Boolean) = apply { skipLastItem = skip }
        fun orientation(orientation: Int) = apply { this.orientation = orientation }
        fun space(px: Int) = apply { space = px }
        fun includeEdge(include: Boolean) = apply { includeEdge = include }
        fun edgeSpace(px: Int) = apply { edgeSpace = px }
        fun build(): RecyclerView.ItemDecoration = SimpleItemDecoration(this)
    }
}
