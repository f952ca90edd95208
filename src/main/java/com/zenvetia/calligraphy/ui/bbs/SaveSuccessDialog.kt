/*
 * Tells the user the picture was saved and offers a share button. A tap on that button calls the
 * callback given to newInstance with this dialog; until newInstance sets a callback, the field
 * holds a no-op.
 */
package com.zenvetia.calligraphy.ui.bbs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.zenvetia.module.bbs.R

/** "Saved to the album", with a button that shares. */
class SaveSuccessDialog : DialogFragment() {

    private var onShare: (DialogFragment) -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setMessage(R.string.NewPaintingDetailActivity_string_already_save_to_album)
        .setPositiveButton(R.string.painting_share) { _, _ -> onShare(this) }
        .create()

    companion object {
        fun newInstance(onShare: (DialogFragment) -> Unit) = SaveSuccessDialog().also { it.onShare = onShare }
    }
}
