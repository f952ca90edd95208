/*
 * Shows the balance passed in the arguments, then one tappable line per gift from the view model
 * shared with the hosting activity. A tap either warns that the balance is short or hands the gift
 * to the activity's LiveActionCallback and closes the dialog.
 */
package com.zenvetia.course.ui.video.fragvideo.gift

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.zenvetia.bf.R
import com.zenvetia.bf.view.panel
import com.zenvetia.bf.view.text
import com.zenvetia.bf.vm.BFFragmentVideoViewModel
import com.zenvetia.calligraphy.utils.ToastUtils
import kotlinx.coroutines.launch
import live.LiveActionCallback

/** The gifts on offer and the user's balance; a tap sends one gift the balance covers, paid from it (payType 1). */
class VideoGiftDialog : DialogFragment() {
    private val viewModel: BFFragmentVideoViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = panel(requireContext())
        val balance = requireArguments().getDouble("balance")
        root.text(getString(R.string.bf_balance, balance.toString()))
        // The gifts come from a suspending call, so their rows are added after the view is
        // returned; the coroutine is tied to the fragment's lifecycle and stops if the dialog goes
        // first.
        lifecycleScope.launch {
            viewModel.gifts().forEach { gift ->
                root.text("${gift.name}  ${gift.price}") {
                    // Compared with the balance read at creation: with balance 5.0, a gift priced
                    // 6.0 only shows the toast, while one priced 5.0 is sent.
                    if (gift.price > balance) {
                        ToastUtils.show(requireContext(), getString(R.string.bf_balance_not_enough))
                        return@text
                    }
                    (activity as? LiveActionCallback)?.onSendGift(gift, 1, 1)
                    dismissAllowingStateLoss()
                }
            }
        }
        return root
    }

    companion object {
        /**
         * Arguments, unlike fields, survive the fragment being recreated, so the balance is read
         * back from here.
         */
        fun newInstance(isPoint: Boolean, balance: Double) = VideoGiftDialog().also {
            it.arguments = Bundle().apply {
                putBoolean("isPoint", isPoint)
                putDouble("balance", balance)
            }
        }
    }
}
