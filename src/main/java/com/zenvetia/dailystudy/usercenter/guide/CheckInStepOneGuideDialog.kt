/*
 * Shows a full-width dialog at the bottom of the screen, reached by its ARouter path, that sends
 * the user on to SendStationPostActivity. Its arguments supply an activity id and a topic name,
 * which it forwards to that activity, and both showing the dialog and tapping its button log two
 * tracking events each.
 */
package com.zenvetia.dailystudy.usercenter.guide

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.facade.annotation.Route
import com.zenvetia.appblogic.databinding.CheckinActivityGuideStepOneBinding
import com.zenvetia.calligraphy.base.CustomSizeGravityDialog
import com.zenvetia.calligraphy.ui.bbs.send.SendStationPostActivity
import com.zenvetia.calligraphy.utils.EventTracker

import com.zenvetia.module.dailylogic.R

@Route(path = "/app/CheckInStepOneGuideDialog")
class CheckInStepOneGuideDialog() : CustomSizeGravityDialog(height = ViewGroup.LayoutParams.WRAP_CONTENT, gravity = Gravity.BOTTOM, fullWidth = true, windowAnimation = R.style.GuideViewLearnDialogStyle) {

    private lateinit var binding: CheckinActivityGuideStepOneBinding
    /**
     * Read from the arguments on first use, so it reflects the arguments that were set before that
     * first use; 0 when the arguments or the key are missing.
     */
    private val activityId by lazy { arguments?.getInt("bundleDataExt") ?: 0 }
    /**
     * The empty string covers both missing arguments and a missing key.
     */
    private val topicName by lazy { arguments?.getString("bundleDataExt1") ?: "" }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CheckinActivityGuideStepOneBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Taps outside the dialog do not dismiss it.
        dialog?.setCanceledOnTouchOutside(false)
        initView()

        EventTracker.track("1000", "800")
        EventTracker.track("app86", "page1001")

    }

    private fun initView() {
        binding.btnCheckIn.setOnClickListener {
            // The post screen starts before the dialog closes, and dismissAllowingStateLoss avoids
            // an exception when the fragment state has already been saved.
            startActivity(SendStationPostActivity.createIntent(requireContext(), activityId, topicName, fromGuide = true))
            dismissAllowingStateLoss()

            EventTracker.track("1001", "800")
            EventTracker.track("app87", "page1001")

        }
    }

    companion object
}
