package com.zenvetia.bf.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** The chat input; chatText is what is sent, emoji kept as their text tokens. */
class ChatEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {
    val chatText: CharSequence
        get() = text?.toString() ?: ""
}
