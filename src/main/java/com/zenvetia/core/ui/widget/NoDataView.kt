/*
 * A text view whose whole area becomes clickable once setClickAction is called; each call replaces
 * the earlier action.
 */
package com.zenvetia.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The "nothing here" placeholder; a tap runs the action set with [setClickAction] (a reload). */
class NoDataView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    fun setClickAction(action: () -> Unit) = setOnClickListener { action() }
}
