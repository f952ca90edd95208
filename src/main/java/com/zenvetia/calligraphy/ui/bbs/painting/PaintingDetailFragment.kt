/*
 * Each page fragment reads the painting for its own pager index from the view model it shares with
 * the activity. It fills the title and first image whenever the list changes, and forwards save,
 * download and share for that painting. Because the index comes from the arguments, a page the
 * pager recreates keeps showing the same painting.
 */
package com.zenvetia.calligraphy.ui.bbs.painting

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.Glide
import com.zenvetia.calligraphy.ui.bbs.BbsViewModelFactories
import com.zenvetia.calligraphy.ui.bbs.CommonShareChannelChoiceDialog
import com.zenvetia.calligraphy.utils.ShareUtils
import com.zenvetia.module.bbs.R

/** One page of the painting pager: the painting at this page's pager index, with its save and download actions. */
class PaintingDetailFragment : Fragment(R.layout.fragment_painting_detail) {

    private val viewModel: NewPaintingDetailViewModel by activityViewModels {
        BbsViewModelFactories.newPaintingDetailFactory(requireActivity())
    }

    /**
     * Read from the arguments on each use, under the same key newInstance writes.
     */
    private val pagerIndex get() = requireArguments().getInt("bundleData")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val image = view.findViewById<ImageView>(R.id.iv_painting)
        val title = view.findViewById<TextView>(R.id.tv_painting_title)
        viewModel.paintings().observe(viewLifecycleOwner) {
            // Before the list arrives, or when it is empty, the page stays blank.
            val painting = viewModel.paintingAt(pagerIndex) ?: return@observe
            title.text = getString(R.string.painting_title_author, painting.title, painting.author)
            Glide.with(this).load(painting.images?.firstOrNull()).into(image)
        }
        view.findViewById<View>(R.id.btn_save).setOnClickListener { viewModel.save(pagerIndex) }
        view.findViewById<View>(R.id.btn_download).setOnClickListener { viewModel.download(pagerIndex) }
    }

    /** Opens the share channel chooser for this painting. */
    fun sharePainting() {
        val painting = viewModel.paintingAt(pagerIndex) ?: return
        // Without a painting or a first image there is nothing to share, and no dialog opens.
        val url = painting.images?.firstOrNull() ?: return
        CommonShareChannelChoiceDialog.Builder()
            .addChannel(CommonShareChannelChoiceDialog.weChatSessionChannel())
            .addChannel(CommonShareChannelChoiceDialog.timelineChannel())
            .setOnChannelSelected { dialog, channel ->
                dialog.dismissAllowingStateLoss()
                // Any channel other than the WeChat session goes to the timeline; both send the
                // title, the author and the first image URL.
                if (channel == CommonShareChannelChoiceDialog.weChatSessionChannel()) {
                    ShareUtils.shareToWeChatSession(requireContext(), painting.title, painting.author, url, null)
                } else {
                    ShareUtils.shareToTimeline(requireContext(), painting.title, painting.author, url, null)
                }
            }
            .build()
            .show(parentFragmentManager, "CommonShareChannelChoiceDialog")
    }

    companion object {
        fun newInstance(pagerIndex: Int) = PaintingDetailFragment().apply {
            arguments = bundleOf("bundleData" to pagerIndex)
        }
    }
}
