package com.zenvetia.calligraphy.base

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/** A two-button prompt. Listeners are read when the button is tapped; both buttons dismiss it. */
class CommonDialog private constructor(context: Context) : AlertDialog(context) {

    class Builder(private val context: Context) {
        private var title: String? = null
        private var message: String? = null
        private var positiveText: String? = null
        private var negativeText: String? = null
        private var positiveListener: (() -> Unit)? = null
        private var negativeListener: (() -> Unit)? = null

        fun setTitle(title: String) = apply { this.title = title }

        fun setMessage(message: String) = apply { this.message = message }

        fun setPositiveText(text: String) = apply { positiveText = text }

        fun setNegativeText(text: String) = apply { negativeText = text }

        fun setPositiveListener(listener: () -> Unit) = apply { positiveListener = listener }

        fun setNegativeListener(listener: () -> Unit) = apply { negativeListener = listener }

        fun create(): CommonDialog {
            val dialog = CommonDialog(context)
            title?.let { dialog.setTitle(it) }
            dialog.setMessage(message)
            positiveText?.let { dialog.setButton(DialogInterface.BUTTON_POSITIVE, it) { _, _ -> positiveListener?.invoke() } }
            negativeText?.let { dialog.setButton(DialogInterface.BUTTON_NEGATIVE, it) { _, _ -> negativeListener?.invoke() } }
            return dialog
        }
    }
}
