/*
 * A text view that shows the given content. A tap only calls the listener from
 * setOnFinishListener, which decides how the note goes away.
 */
package com.zenvetia.bf.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The teacher's sticky note; a tap closes it. */
class NoteView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    private var onFinish: (() -> Unit)? = null

    init {
        setOnClickListener { onFinish?.invoke() }
    }

    fun setContent(content: String?) {
        text = content
    }

    fun setOnFinishListener(listener: () -> Unit) {
        onFinish = listener
    }
}
