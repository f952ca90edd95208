/*
 * Shows a top-aligned live-course reminder built from a CourseWarnBean passed in the arguments.
 * The card shows the course photo, its name and a status text, with two looping pulse animations
 * behind it. Tapping watch converts the bean into a CourseTipEntry.ListBean, hands it to
 * CourseTipHelper and closes. Close just dismisses. Display, watch and close each send a tracking
 * event.
 */
package com.zenvetia.dailystudy.learn.ui

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import androidx.fragment.app.DialogFragment
import com.zenvetia.appblogic.R
import com.zenvetia.appblogic.databinding.LiveRemindDialogBinding
import com.zenvetia.calligraphy.base.bean.CourseWarnBean
import com.zenvetia.calligraphy.utils.AndroidUtils
import com.zenvetia.calligraphy.utils.EventTracker
import com.zenvetia.dailystudy.usercenter.entity.CourseTipEntry
import com.zenvetia.dailystudy.usercenter.utils.CourseTipHelper

class LiveRemindDialog : DialogFragment(R.layout.live_remind_dialog) {

    companion object {
        /**
         * 创建弹窗实例
         * @param info 直播信息实体
         * @return 弹窗实例
         */
        fun newInstance(info: CourseWarnBean): LiveRemindDialog {
            // Keeping the bean in the arguments lets the fragment rebuild it after recreation,
            // since arguments are restored with the fragment.
            return LiveRemindDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("info", info)
                }
            }
        }
    }

    private var binding: LiveRemindDialogBinding? = null
    private val warnInfo by lazy { arguments?.getParcelable<CourseWarnBean>("info") }
    private var onConfirmCallback: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.topDialogTheme)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The binding stays non-null from onViewCreated until here; getBinding throws outside that
        // window.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Window setup comes before bind and initView, and it only takes effect if the dialog
        // already has a window.
        setupWindow()
        binding = LiveRemindDialogBinding.bind(view)
        initView()
        bindClickListeners()

        // 页面曝光埋点
        EventTracker.trackWithParams("3", "app",arrayOf(warnInfo?.roundId.toString(),warnInfo?.id.toString()))
    }

    /**
     * 获取binding
     */
    private fun getBinding(): LiveRemindDialogBinding {
        // Throws NullPointerException if called before onViewCreated has bound the view or after
        // onDestroy has cleared it.
        return binding!!
    }

    /**
     * 设置窗口参数
     * 配置弹窗的位置、大小和标志
     */
    private fun setupWindow() {
        dialog?.window?.let { window ->
            dialog?.setCanceledOnTouchOutside(false)
            val wlp = window.attributes
            window.setGravity(Gravity.TOP)
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT
            // Plain assignment replaces every flag the window had. NOT_TOUCH_MODAL lets touches
            // outside the banner reach the screen behind it, and the dialog stays open because
            // outside-touch cancel is off.
            wlp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            window.attributes = wlp
        }
    }

    /**
     * 初始化点击事件监听器
     */
    private fun bindClickListeners() {
        getBinding().ivClose.setOnClickListener { handleCloseClick(it) }
        getBinding().btnWatch.setOnClickListener { handleWatchClick(it) }
    }

    /**
     * 处理关闭按钮点击事件
     */
    private fun handleCloseClick(view: View) {
        dismissAllowingStateLoss()
        EventTracker.track("5","app")
    }

    /**
     * 处理观看按钮点击事件
     * 将课程提醒数据交给 CourseTipHelper 处理并关闭弹窗
     */
    private fun handleWatchClick(view: View) {
        // Without a bean the tap does nothing: no callback, no send and no dismiss.
        val info = warnInfo ?: return
        onConfirmCallback?.invoke()
        AndroidUtils.ClickFeedback.playClick(view)
        CourseTipEntry.ListBean().apply {
            liveId = info.liveId
            liveType  = info.liveType
            roundId = info.roundId
            courseName = info.courseName
            brandId = info.brandId
            // Every reminder sent from this dialog is tagged PAID, and both courseId and id take
            // the bean's id.
            msgSubType = "PAID"
            courseStartDate = info.startTimeStamp
            courseId = info.id
            id = info.id
            platformType = info.platformType
            // A null videoSourcePro is sent as 0.
            videoSourcePro = info.videoSourcePro ?: 0

            CourseTipHelper.send(this)
        }
        dismissAllowingStateLoss()

        // 立即观看点击事件埋点
        EventTracker.trackWithParams("4","app", arrayOf(info.roundId.toString(),info.id.toString()))
    }

    /**
     * 启动第一个脉冲动画
     * 创建缩放和透明度动画效果
     */
    private fun startFirstPulseAnimation() {
        // Both sets pivot at the view's centre and run for 800 ms on repeat.
        val animationSet = AnimationSet(true)
        val scaleAnimation =
            ScaleAnimation(
                1f,
                1.25f,
                1f,
                1.25f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
        // The inner ring fades from full to 0.4 while it grows from 1x to 1.25x.
        val alphaAnimation = AlphaAnimation(1f, 0.4f)
        scaleAnimation.duration = 800
        scaleAnimation.repeatCount = Animation.INFINITE
        alphaAnimation.repeatCount = Animation.INFINITE
        animationSet.duration = 800
        animationSet.addAnimation(scaleAnimation)
        animationSet.addAnimation(alphaAnimation)
        getBinding().pulseInner.startAnimation(animationSet)
    }

    /**
     * 启动第二个脉冲动画
     * 延续第一个动画效果，扩大范围
     */
    private fun startSecondPulseAnimation() {
        val animationSet = AnimationSet(true)
        // The outer ring starts where the inner one ends, at 1.25x scale and 0.4 alpha, and
        // carries on to 1.5x and 0.1, so the two rings read as one expanding pulse.
        val scaleAnimation =
            ScaleAnimation(
                1.25f,
                1.5f,
                1.25f,
                1.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
        val alphaAnimation = AlphaAnimation(0.4f, 0.1f)
        scaleAnimation.duration = 800
        scaleAnimation.repeatCount = Animation.INFINITE
        alphaAnimation.repeatCount = Animation.INFINITE
        animationSet.duration = 800
        animationSet.addAnimation(scaleAnimation)
        animationSet.addAnimation(alphaAnimation)
        getBinding().pulseOuter.startAnimation(animationSet)
    }

    /**
     * 初始化页面视图
     * 设置课程信息、图片等基本内容
     */
    private fun initView() {
        // A null photo URL is passed as an empty string instead of null.
        getBinding().ivPhoto.setImageURI(warnInfo?.photoUrl ?: "")
        getBinding().tvCourseName.text = warnInfo?.courseName
        // Only cardType 1 shows "watch now" together with the live tag; any other value, null
        // included, shows "starting soon" and removes the tag from layout.
        if (warnInfo?.cardType == 1) {
            getBinding().tvStatus.text = "立即观看"
            getBinding().liveTag.visibility = View.VISIBLE
        } else {
            getBinding().tvStatus.text = "即将开始"
            getBinding().liveTag.visibility = View.GONE
        }
        startFirstPulseAnimation()
        startSecondPulseAnimation()
    }

}
