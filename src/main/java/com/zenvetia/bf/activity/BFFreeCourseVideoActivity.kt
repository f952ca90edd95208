/*
 * Extends the landscape video activity with public getters over its view model, course entity,
 * player control and binding, plus a banner hook. initView runs the base setup first and then
 * setupLimitedTimeBanner. The default setupLimitedTimeBanner hides tvLimitedTime, and an override
 * replaces that hiding.
 */
package com.zenvetia.bf.activity

import android.view.View
import com.zenvetia.bf.databinding.BfActivityFragVideoMainBinding
import com.zenvetia.bf.vm.BFFragmentVideoViewModel
import com.zenvetia.core.greendao.dao.CourseEntity
import com.zenvetia.course.ui.video.fragvideo.control.PlayerControl

/** The video page of a free course, with a banner its subclasses may fill. */
open class BFFreeCourseVideoActivity : BFFragmentVideoLandActivity() {
    fun getVideoViewModel(): BFFragmentVideoViewModel = viewModel

    fun getVideoParams(): CourseEntity = courseEntity

    fun getPlayerManager(): PlayerControl = playerControl

    fun getBinding(): BfActivityFragVideoMainBinding = mViewBinding

    open fun setupLimitedTimeBanner() {
        mViewBinding.tvLimitedTime.visibility = View.GONE
    }

    override fun initView() {
        super.initView()
        setupLimitedTimeBanner()
    }
}
