/*
 * A non-cancelable AlertDialog built from the title, content and button text stored in its
 * arguments. Callers create it with newInstance and attach callbacks with setButtonListeners.
 */
package com.zenvetia.core.ui

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.zenvetia.bf.R

/** A prompt with one action button and cancel; listeners are read when tapped. */
class CommonDialogFragment : DialogFragment() {
    private var onButton: (() -> Unit)? = null
    private var onCancel: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // Back presses and outside taps cannot dismiss it; only the two buttons close it.
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString("title"))
            .setMessage(args.getString("content"))
            .setPositiveButton(args.getString("button")) { _, _ -> onButton?.invoke() }
            .setNegativeButton(R.string.bf_cancel) { _, _ -> onCancel?.invoke() }
            .create()
    }

    /**
     * Listeners live only in fields, so a recreated fragment has none until this is called again;
     * until then its buttons only dismiss.
     */
    fun setButtonListeners(onButton: () -> Unit, onCancel: () -> Unit) {
        this.onButton = onButton
        this.onCancel = onCancel
    }

    companion object {
        /**
         * The texts go through arguments because arguments survive recreation, unlike the
         * listeners.
         */
        fun newInstance(title: String, content: String, button: String) = CommonDialogFragment().also {
            it.arguments = Bundle().apply {
                putString("title", title)
                putString("content", content)
                putString("button", button)
            }
        }
    }
}
