/*
 * Builds a two-button AlertDialog from values collected by a fluent Builder, where many methods
 * are aliases of one another and the Res forms resolve the string at once through the builder's
 * context. Nothing reaches a dialog until create or build runs. That step sets the title only if
 * one was given, always passes the message, adds each button only when its text was set, and wires
 * the click handlers. The positive handler receives the positive button view; the negative handler
 * receives nothing.
 */
package com.zenvetia.calligraphy.base

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/** A two-button prompt. Listeners are read when the button is tapped; both buttons dismiss it. */
class CommonDialog private constructor(context: Context) : AlertDialog(context) {

    class Builder(private val context: Context) {
        private var title: String? = null
        private var message: CharSequence? = null
        private var messageGravity: Int? = null
        private var positiveText: String? = null
        private var negativeText: String? = null
        private var positiveListener: ((View) -> Unit)? = null
        private var negativeListener: (() -> Unit)? = null

        fun setTitle(title: String) = apply { this.title = title }

        fun title(title: String) = setTitle(title)

        /**
         * The resource is resolved now, so a later configuration change does not update the text.
         */
        fun setTitleRes(@StringRes id: Int) = setTitle(context.getString(id))

        fun setMessage(message: CharSequence) = apply { this.message = message }

        fun message(message: String) = setMessage(message)

        fun setMessageRes(@StringRes id: Int) = setMessage(context.getString(id))

        fun setMessageGravity(gravity: Int) = apply { messageGravity = gravity }

        fun gravity(gravity: Int) = setMessageGravity(gravity)

        fun setPositiveText(text: String) = apply { positiveText = text }

        fun positiveText(text: String) = setPositiveText(text)

        fun setPositiveTextRes(@StringRes id: Int) = setPositiveText(context.getString(id))

        fun setPositiveRes(@StringRes id: Int) = setPositiveTextRes(id)

        fun setNegativeText(text: String) = apply { negativeText = text }

        fun negativeText(text: String) = setNegativeText(text)

        fun setNegativeTextRes(@StringRes id: Int) = setNegativeText(context.getString(id))

        fun setNegativeRes(@StringRes id: Int) = setNegativeTextRes(id)

        /** The listener gets the clicked button. */
        fun setPositiveClickListener(listener: (View) -> Unit) = apply { positiveListener = listener }

        /**
         * Adapts a no-argument listener by dropping the button view.
         */
        fun setPositiveListener(listener: () -> Unit) = setPositiveClickListener { listener() }

        fun setPositiveClick(listener: () -> Unit) = setPositiveListener(listener)

        fun positiveClick(listener: () -> Unit) = setPositiveListener(listener)

        fun setNegativeListener(listener: () -> Unit) = apply { negativeListener = listener }

        fun create(): CommonDialog {
            val dialog = CommonDialog(context)
            title?.let { dialog.setTitle(it) }
            // The message is passed even when unset, in which case it is null.
            dialog.setMessage(message)
            positiveText?.let {
                // The button is looked up when clicked, so the listener gets the live button view.
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, it) { _, _ ->
                    positiveListener?.invoke(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
                }
            }
            // Without negative text there is no negative button, and any negative listener is
            // never called.
            negativeText?.let { dialog.setButton(DialogInterface.BUTTON_NEGATIVE, it) { _, _ -> negativeListener?.invoke() } }
            // The message view is looked up once the dialog shows. This replaces any show listener
            // set earlier and is installed only when a gravity was given.
            messageGravity?.let { g -> dialog.setOnShowListener { dialog.findViewById<TextView>(android.R.id.message)?.gravity = g } }
            return dialog
        }

        fun build() = create()
    }
}
