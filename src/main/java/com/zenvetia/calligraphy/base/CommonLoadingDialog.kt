/*
 * A dialog fragment with a progress spinner beside a message, laid out in code. newInstance stores
 * the message in the fragment arguments, so onCreateDialog reads it back and it survives the
 * fragment being recreated. Cancelability is set on the fragment itself.
 */
package com.zenvetia.calligraphy.base

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/** A spinner with a message, shown while work runs. */
class CommonLoadingDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val content = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            // These paddings are raw pixels, not dp.
            setPadding(48, 48, 48, 48)
            addView(ProgressBar(context))
            addView(TextView(context).apply {
                // requireArguments throws if the fragment was not made through newInstance.
                text = requireArguments().getString("message")
                setPadding(32, 0, 0, 0)
            })
        }
        return AlertDialog.Builder(context).setView(content).create()
    }

    companion object {
        fun newInstance(message: String, cancelable: Boolean) = CommonLoadingDialog().apply {
            arguments = bundleOf("message" to message)
            isCancelable = cancelable
        }
    }
}
