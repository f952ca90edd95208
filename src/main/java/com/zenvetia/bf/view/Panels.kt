/*
 * Shared builders for the dialogs: panel makes a padded white vertical column, and text adds a row
 * to a column and returns that row.
 */
package com.zenvetia.bf.view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/** A plain white column for the page's dialogs, and its text rows. */
fun panel(context: Context): LinearLayout = LinearLayout(context).apply {
    orientation = LinearLayout.VERTICAL
    setBackgroundColor(Color.WHITE)
    setPadding(40, 40, 40, 40)
}

fun LinearLayout.text(value: CharSequence?, onClick: ((View) -> Unit)? = null): TextView =
    TextView(context).also {
        it.text = value
        // Rows with a click action get a different color from plain dark gray rows.
        it.setTextColor(if (onClick == null) Color.DKGRAY else 0xFF1E88E5.toInt())
        it.setPadding(0, 16, 0, 16)
        onClick?.let { click -> it.setOnClickListener(click) }
        addView(it)
    }
