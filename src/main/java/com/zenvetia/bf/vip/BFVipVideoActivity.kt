/*
 * Plays a VIP video with a free preview limit taken from the video params. Once the watched
 * position passes that limit, playback is pulled back to it and paused. A dialog then offers VIP,
 * and its submit button raises the buy-VIP event and closes the page.
 */
package com.zenvetia.bf.vip

import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.zenvetia.bf.activity.BFFreeCourseVideoActivity
import com.zenvetia.core.rn.EventWrap

import rnbridge.RnEventSender

import com.zenvetia.bf.R

import timeutil.TimeUtils

@Route(path = "/bf/BFVipVideoActivity")
class BFVipVideoActivity : BFFreeCourseVideoActivity() {

    private var warnDialog: BfVipWarnDialog? = null

    override fun onDestroy() {
        super.onDestroy()
        // Saves progress as 0.0 on destroy, which resets the stored position for this video id.
        getVideoViewModel().saveProgress(0.0, getVideoParams().videoId)
    }

    override fun setupLimitedTimeBanner() {
        super.setupLimitedTimeBanner()
        getBinding().tvLimitedTime.visibility = View.VISIBLE
        getBinding().tvLimitedTime.text = resources.getString(
            R.string.bf_video_limited_time_str,
            TimeUtils.formatDuration(getVideoParams().limitedTime * 1000))

        getPlayerManager().getPlayerState().getCurrentPosition().observe(this) {
            showLimitedTimeWarning(this, it)
        }
    }

    private class BuyVipCallback(private val activity: BFVipVideoActivity): () -> Unit {
        override fun invoke() {
            RnEventSender.sendEvent(event = EventWrap("callBuyVIP", "{}"))
            activity.closePage()
        }
    }

    companion object {

        // Stops playback once the free preview time is used up and offers to buy VIP.
        private fun showLimitedTimeWarning(activity: BFVipVideoActivity, position: Long?) {
            // Position updates keep arriving while the dialog is shown, so returning here stops a
            // second dialog from being added.
            if (activity.warnDialog?.isAdded == true) {
                return
            }
            // The limit is scaled by 1000 to match the position units. With limitedTime 30 the
            // threshold is 30000, so position 30001 triggers the warning, while null or exactly
            // 30000 does not.
            if (position != null && position > activity.getVideoParams().limitedTime * 1000) {
                activity.getPlayerManager().seekTo((activity.getVideoParams().limitedTime * 1000).toInt())
                activity.getPlayerManager().pause()
                val dialog = BfVipWarnDialog()
                activity.warnDialog = dialog
                dialog.setSubmitCallback(BuyVipCallback(activity))
                activity.warnDialog?.show(
                    activity.supportFragmentManager, ""
                )
            }
        }
    }
}
