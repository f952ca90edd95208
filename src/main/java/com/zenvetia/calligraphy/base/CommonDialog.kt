package com.zenvetia.calligraphy.base

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/** The app's confirm dialog: title, message, a positive button that acts and a negative one that closes. */
class CommonDialog {
    class Builder(private val context: Context) {
        private var title: CharSequence? = null
        private var message: CharSequence? = null
        private var gravity = Gravity.CENTER
        private var positive: CharSequence? = null
        private var negative: CharSequence? = null
        private var onPositive: ((View) -> Unit)? = null

        fun title(text: String) = apply { title = text }
        fun setTitleRes(@StringRes res: Int) = title(context.getString(res))
        fun setMessage(text: CharSequence) = apply { message = text }
        fun message(text: String) = setMessage(text)
        fun setMessageRes(@StringRes res: Int) = setMessage(context.getString(res))
        fun setMessageGravity(gravity: Int) = apply { this.gravity = gravity }
        fun gravity(gravity: Int) = setMessageGravity(gravity)
        fun positiveText(text: String) = apply { positive = text }
        fun setPositiveRes(@StringRes res: Int) = positiveText(context.getString(res))
        fun negativeText(text: String) = apply { negative = text }
        fun setNegativeRes(@StringRes res: Int) = negativeText(context.getString(res))

        /** The listener gets the clicked button; the dialog closes first. */
        fun setPositiveClickListener(listener: (View) -> Unit) = apply { onPositive = listener }
        fun positiveClick(listener: () -> Unit) = setPositiveClickListener { listener() }

        fun build(): AlertDialog {
            val dialog = AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positive) { d, _ ->
                    onPositive?.invoke((d as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))
                }
                .setNegativeButton(negative, null)
                .create()
            dialog.setOnShowListener { dialog.findViewById<TextView>(android.R.id.message)?.gravity = gravity }
            return dialog
        }

        fun create() = build()
    }
}
