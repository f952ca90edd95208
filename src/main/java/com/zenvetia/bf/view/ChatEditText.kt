/*
 * An EditText whose chatText returns the current text as a plain String, which drops any spans.
 */
package com.zenvetia.bf.view

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.widget.EditText

/** The chat input; chatText is what is sent, emoji kept as their text tokens. */
class ChatEditText(context: Context, attrs: AttributeSet?) : EditText(context, attrs) {
    val chatText: CharSequence
        get() = text.toString()

    override fun getText(): Editable = super.getText()
}
