/*
 * Builds an AlertDialog whose two buttons report the user's choice to the listener; onAgree also
 * receives this fragment.
 */
package com.zenvetia.dailystudy

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** The privacy policy and user agreement; only agree or disagree closes it. */
class PrivacyAgreementDialog : DialogFragment() {
    /**
     * Not saved with state: after recreation it is null and the buttons only close the dialog.
     */
    private var listener: PrivacyAgreementListener? = null

    fun setListener(listener: PrivacyAgreementListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Set on the fragment, since a DialogFragment applies its own cancelable flag to the
        // dialog it shows.
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.privacy_title)
            .setMessage(R.string.privacy_message)
            .setPositiveButton(R.string.privacy_agree) { _, _ -> listener?.onAgree(this) }
            .setNegativeButton(R.string.privacy_disagree) { _, _ -> listener?.onDisagree() }
            .create()
    }
}
