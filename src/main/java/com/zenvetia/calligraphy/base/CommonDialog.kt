package com.zenvetia.calligraphy.base

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/** Confirm dialog: a title, a message, a positive button that runs its click and a negative one that only dismisses. */
class CommonDialog {

    class Builder(private val context: Context) {
        private var title: CharSequence? = null
        private var message: CharSequence? = null
        private var messageGravity = Gravity.CENTER
        private var positiveText: CharSequence? = null
        private var negativeText: CharSequence? = null
        private var positiveClick: () -> Unit = {}

        fun setTitleRes(@StringRes id: Int) = apply { title = context.getString(id) }
        fun setMessage(text: String) = apply { message = text }
        fun setMessageRes(@StringRes id: Int) = apply { message = context.getString(id) }
        fun setMessageGravity(gravity: Int) = apply { messageGravity = gravity }
        fun setPositiveText(text: String) = apply { positiveText = text }
        fun setPositiveTextRes(@StringRes id: Int) = apply { positiveText = context.getString(id) }
        fun setNegativeText(text: String) = apply { negativeText = text }
        fun setNegativeTextRes(@StringRes id: Int) = apply { negativeText = context.getString(id) }
        fun setPositiveClick(click: () -> Unit) = apply { positiveClick = click }

        fun build(): AlertDialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveText) { _, _ -> positiveClick() }
            .setNegativeButton(negativeText, null)
            .create()
            .apply { setOnShowListener { findViewById<TextView>(android.R.id.message)?.gravity = messageGravity } }
    }
}
