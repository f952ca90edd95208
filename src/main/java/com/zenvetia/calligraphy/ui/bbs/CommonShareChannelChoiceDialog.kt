/*
 * Shows share channels as a plain list dialog and reports the tapped entry together with the
 * dialog itself. The Builder gathers channels in the order added and hands its list and listener
 * to a new fragment. The position of a tap indexes back into that same list, so labels and
 * channels stay aligned.
 */
package com.zenvetia.calligraphy.ui.bbs

import android.app.Dialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.zenvetia.module.bbs.R

/** A list of share channels; a tap hands the chosen one to the listener. */
class CommonShareChannelChoiceDialog : DialogFragment() {

    /**
     * There is no equals here, so two policies match only when they are the same instance, such as
     * the shared ones from weChatSessionChannel and timelineChannel.
     */
    class ShareChannelPolicy(@StringRes val label: Int)

    private var channels = listOf<ShareChannelPolicy>()
    /**
     * The default listener does nothing, so a tap without one set only closes the list.
     */
    private var listener: (CommonShareChannelChoiceDialog, ShareChannelPolicy) -> Unit = { _, _ -> }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setItems(channels.map { getString(it.label) }.toTypedArray()) { _, which -> listener(this, channels[which]) }
        .create()

    class Builder {
        private val channels = mutableListOf<ShareChannelPolicy>()
        private var listener: (CommonShareChannelChoiceDialog, ShareChannelPolicy) -> Unit = { _, _ -> }

        fun addChannel(channel: ShareChannelPolicy) = apply { channels += channel }

        fun setOnChannelSelected(listener: (CommonShareChannelChoiceDialog, ShareChannelPolicy) -> Unit) =
            apply { this.listener = listener }

        fun build() = CommonShareChannelChoiceDialog().also {
            // The builder's mutable list is handed over by reference, so channels added after
            // build also appear in this dialog's list.
            it.channels = channels
            it.listener = listener
        }
    }

    companion object {
        private val WECHAT_SESSION = ShareChannelPolicy(R.string.share_channel_wechat)
        private val TIMELINE = ShareChannelPolicy(R.string.share_channel_timeline)

        fun weChatSessionChannel() = WECHAT_SESSION
        fun timelineChannel() = TIMELINE
    }
}
