/*
 * Shows the painting at the pager's current index in an alert, reading it from the activity-scoped
 * painting view model it shares with the pager's fragments.
 */
package com.zenvetia.calligraphy.ui.bbs.painting

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.zenvetia.calligraphy.ui.bbs.BbsViewModelFactories
import com.zenvetia.module.bbs.R

/** The daily painting card: today's painting, the one the screen opened at. */
class PaintingDailyCardDialog : DialogFragment() {

    private val viewModel: NewPaintingDetailViewModel by activityViewModels {
        BbsViewModelFactories.newPaintingDetailFactory(requireActivity())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Setting an empty message at build time keeps a message view in the alert for the later
        // setMessage; the positive button has no listener, so it only dismisses.
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.painting_daily_card_title)
            .setMessage("")
            .setPositiveButton(R.string.NewPaintingDetailActivity_string_sure, null)
            .create()
        viewModel.paintings().observe(this) {
            val painting = viewModel.currentPainting() ?: return@observe
            dialog.setMessage(getString(R.string.painting_title_author, painting.title, painting.author))
        }
        return dialog
    }
}
