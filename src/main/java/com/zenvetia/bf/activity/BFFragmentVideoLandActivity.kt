/*
 * Runs a course video page that plays live or on-demand courses through PlayerControl. It switches
 * between portrait and landscape layouts and layers chat, notes, gifts, quizzes,
 * teacher-evaluation prompts and picture-in-picture over the video. onCreate reads the
 * CourseEntity from DataStore, then runs initData for the view-model loads and initView for the
 * layout and observers. initView's first watchDuration emission starts initVideo, whose LiveData
 * observers route player events (prepared, messages, class over, login problems) back into views
 * and dialogs. Orientation lives in viewModel.landState and drives updateLayout, which rewrites
 * ConstraintLayout params for each mode. courseEntity must be set before most methods run, and
 * onDestroy releases the player and receivers only when it was set.
 */
package com.zenvetia.bf.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.PictureInPictureParams
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.util.Rational
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.zenvetia.bf.R


import viewbinding.ViewBindingDelegate

import org.greenrobot.eventbus.EventBus

import callback.VideoPageCallback

import chat.ChatMessage

import com.alibaba.android.arouter.facade.annotation.Route
import com.gensee.chat.gif.SpanResource
import com.zenvetia.bf.databinding.BfActivityFragVideoMainBinding
import com.zenvetia.bf.fragment.BFVideoControlFragment
import com.zenvetia.bf.fragment.BFVideoPortraitBottomFragment
import com.zenvetia.bf.fragment.SharePosterDialog
import com.zenvetia.bf.utils.BfLiveCache
import com.zenvetia.bf.view.BFLeranClockInDialog
import com.zenvetia.bf.view.BFViewAllFreeCourseDialogFragment
import com.zenvetia.bf.view.BfEvaluationTeacherDialoggFragment
import com.zenvetia.bf.view.BfEvaluationTeacherDialoggLandFragment
import com.zenvetia.bf.vm.BFFragmentVideoViewModel
import com.zenvetia.calligraphy.base.BroadcastActions
import com.zenvetia.core.greendao.dao.CourseEntity
import com.zenvetia.core.net.NetEnv
import com.zenvetia.core.nodestudy.ChooseStudyDialog
import com.zenvetia.core.ui.CommonDialogFragment
import com.zenvetia.core.utils.NetStatusViewModel
import com.zenvetia.course.entity.NewVideoEntity
import com.zenvetia.course.entity.QuizzesPaperEntity
import com.zenvetia.course.ui.video.VideoQuizzViewModel
import com.zenvetia.course.ui.video.fragvideo.VideoBaseActivity
import com.zenvetia.course.ui.video.fragvideo.control.PlayerControl
import com.zenvetia.course.ui.video.fragvideo.entity.FragShortVideoEntity
import com.zenvetia.course.ui.video.fragvideo.entity.GiftMessageEntity
import com.zenvetia.course.ui.video.fragvideo.gift.VideoGiftDialog
import com.zenvetia.course.ui.video.newVideo.dialog.InvitationFinishTestDialog
import com.zenvetia.course.ui.video.newVideo.dialog.VideoQuizzNewDialog
import com.zenvetia.course.ui.video.newVideo.dialog.VideoQuizzNewHtmlDialog
import com.sunlands.sunlands_live_sdk.ijkplayer.widget.media.IjkVideoView
import com.sunlands.sunlands_live_sdk.ijkplayer.widget.media.TextureRenderView

import common.AccountUtils
import com.zenvetia.calligraphy.base.CoreApplication
import com.zenvetia.calligraphy.base.CommonDialog
import common.CourseUtils
import com.zenvetia.calligraphy.utils.EventTracker
import common.NetType
import com.zenvetia.calligraphy.utils.ScreenUtils
import common.SystemUtils
import common.TextCheck
import com.zenvetia.calligraphy.utils.ToastUtils
import common.ViewShot
import common.WindowHelper
import common.showAllowingLoss
import common.showSafely

import core.CoreRouter

import download.VodDownloadDao

import events.VideoPageEvent

import gift.GiftAnimationQueue

import keyboard.KeyboardWatcher

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import live.LiveActionCallback

import org.json.JSONObject

import outline.RoundOutlineProvider

import prefs.AppPrefs

import store.DataStore

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

/**
 * Registered under a router path and left open, so subclasses can replace the open hooks such as
 * initView, initVideo, initOrientation, checkOrientation, onClockInFinished and sendShareNotice.
 * The overrides below (onClockIn, onGiftMessage, onSendGift, onShareClick, getCurrentCourse, the
 * small-window accessors) answer calls that arrive through the base activity and the two callback
 * interfaces.
 */
@Route(path = "/bf/BFFragmentVideoLandActivity")
open class BFFragmentVideoLandActivity : VideoBaseActivity(), VideoPageCallback, LiveActionCallback {

    /**
     * Assigned once in onCreate from DataStore. Reading it before then throws
     * UninitializedPropertyAccessException, which is why isCourseEntityInitialized and
     * getCourseEntityOrNull exist.
     */
    lateinit var courseEntity: CourseEntity //课程信息

    /**
     * Stamped with SystemClock.elapsedRealtime, which counts milliseconds since boot rather than
     * wall-clock time, when the player first reports prepared as true. It stays 0 until then.
     */
    var playStartTime = 0L //开始播放课程时间
        private set

    /**
     * Kept so showGiftDialog can return early while the previous dialog is still visible.
     */
    private var giftDialog: VideoGiftDialog? = null
    /**
     * Set to true by showSoftKeyBoard and back to false when the keyboard hides. hideKeyboard and
     * the keyboard-shown repositioning of the input bar act only while it is true.
     */
    private var chatInputShown = false
    /**
     * Chooses the send path and the limits. When true, text goes to sendLiveMessage under an emoji
     * filter and a 30-character limit. When false, text goes to sendNote under a 100-character
     * limit.
     */
    private var isLiveMessage = true //输入框是否用于发送聊天消息
    /**
     * Created on the first non-numeric quiz group and reused afterwards. enterPip dismisses it.
     */
    private var htmlQuizDialog: VideoQuizzNewHtmlDialog? = null
    /**
     * Created on the first numeric quiz group that has a non-empty list and reused afterwards.
     * enterPip dismisses it.
     */
    private var quizDialog: VideoQuizzNewDialog? = null
    /**
     * Held so showReLoginDialog can skip building a second dialog while one is showing.
     */
    private var reLoginDialog: CommonDialog? = null
    /**
     * Screen width minus 167 dp in pixels. For example, a 1080 px wide screen at density 3 gives
     * 1080 - 501 = 579. It is recomputed in onCreate and on every layout switch.
     */
    private var floatingTop = 0f
    /**
     * Registered in initListeners and unregistered in onDestroy.
     */
    private var loginReceiver: LoginSuccessReceiver? = null //登录广播
    /**
     * Toggled by the tvCollapsed button. In landscape it decides whether the small window is
     * shown. It starts false, so the small window is hidden in landscape until the user expands
     * it.
     */
    private var isWindowExpanded = false
    /**
     * Wall-clock milliseconds of the latest prepared callback. It is stamped whether the value was
     * true or false.
     */
    private var lastPreparedTime = 0L
    /**
     * Starts from the server check in initEvaluateDialog and becomes true after either evaluation
     * dialog reports success. While true, watch ticks stop counting toward the evaluation
     * entrance.
     */
    var evaluated = false //是否已评价
    /**
     * Seconds watched. It is seeded from the stored per-course duration (milliseconds / 1000) and
     * increased by one on each watch tick.
     */
    private var watchDuration = 0L //观看课程时长（秒）
    /**
     * Seconds of watching required before the evaluation entrance appears. A null value from the
     * view model becomes 0.
     */
    private var timeLimit = 0 //评价时限（秒）

    /**
     * Created on first access. Its liveState() LiveData objects are the channel through which
     * every player event reaches this activity.
     */
    val playerControl: PlayerControl by lazy {
        PlayerControl()
    }

    /**
     * Obtained through ViewModelProvider(this), so it is scoped to this activity and the same
     * instance is returned on every lookup with this owner.
     */
    val viewModel: BFFragmentVideoViewModel by lazy {
        ViewModelProvider(this)[BFFragmentVideoViewModel::class.java]
    }

    val quizzViewModel: VideoQuizzViewModel by lazy {
        ViewModelProvider(this)[VideoQuizzViewModel::class.java]
    }

    /**
     * Put into R.id.layout_float by initView. It receives chat messages, local messages, notes and
     * the expanded-window flag.
     */
    private val controlFragment: BFVideoControlFragment by lazy {
        BFVideoControlFragment()
    }

    /**
     * A single instance is reused. The isAdded check in initVideo keeps it from being added twice.
     */
    private val loginTipsDialog: CommonDialogFragment by lazy {
        CommonDialogFragment.newInstance(
            getString(R.string.bf_tips),
            getString(R.string.bf_tips_content),
            getString(R.string.bf_tips_login_again)
        )
    }

    /**
     * Added under the tag "bottom" the first time a portrait layout is built. Later portrait
     * switches find the tag and skip the add.
     */
    private val bottomFragment: BFVideoPortraitBottomFragment by lazy {
        BFVideoPortraitBottomFragment()
    }

    val netStatusViewModel: NetStatusViewModel by lazy {
        ViewModelProvider(this)[NetStatusViewModel::class.java]
    }

    /**
     * The bare mViewBinding reference in onCreate reads this property, which runs the delegate's
     * getter at that point.
     */
    val mViewBinding: BfActivityFragVideoMainBinding by ViewBindingDelegate(
        BfActivityFragVideoMainBinding::class.java,
        this
    )

    /**
     * Registered in onCreate for the PiP finish action and unregistered in onDestroy.
     */
    private val pipReceiver = PipBroadcast()

    /**
     * The small window is the activityNewVideoRlWindowLayout view. onPrepared hides it through
     * this setter when classType is 3.
     */
    override fun setSmallWindowVisibility(visibility: Int) {
        mViewBinding.activityNewVideoRlWindowLayout.visibility = visibility
    }

    override fun getSmallWindowVisibility(): Int {
        return mViewBinding.activityNewVideoRlWindowLayout.visibility
    }

    /**
     * 打卡
     */
    override fun onClockIn(status: Int?) {
        // The dialog receives a snapshot of the current video or PPT frame. Its finish listener
        // leads to onClockInFinished, which broadcasts the clock-in notice.
        val dialog = BFLeranClockInDialog(1, courseEntity, getVideoSnapshot())
        dialog.show(supportFragmentManager, "LeranClockInDialog")
        dialog.setOnClockInListener {
            onClockInFinished()
        }
        // Only a status of exactly 1 is tracked. A null status or any other value opens the dialog
        // without logging.
        if (status != null && status == 1) {
            EventTracker.logEvent(
                "click_clockin_btn",
                getPageName(),
                arrayOf(courseEntity.classId)
            )
        }
    }

    /**
     * 礼物动画
     */
    override fun onGiftMessage(entity: GiftMessageEntity) {
        // While an animation is running, the current user's own gift plays right away and replaces
        // it, while other users' gifts go to GiftAnimationQueue. The lottie end listener in
        // initListeners takes queued URLs one at a time.
        if (mViewBinding.lottieGift.isAnimating) {
            if (entity.userId == AccountUtils.getUserId(this))
                playGiftAnimation(entity.giftLotteryZip)
            else
                GiftAnimationQueue.add(entity.giftLotteryZip)
        } else {
            playGiftAnimation(entity.giftLotteryZip)
        }
    }

    fun switchOrientation(isLand: Boolean) {
        // Requests a fixed portrait or landscape orientation rather than a sensor-driven one.
        requestedOrientation = if (!isLand) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    /**
     * 未评价时弹出评价老师弹窗
     */
    suspend fun evaluationDialogShow(actionId: String) {
        // isFastClick drops quick repeated taps, so a double tap opens only one dialog.
        if (ScreenUtils.isFastClick()) {
            return
        }
        try {
            // isEvaluated suspends. Both null and false count as not yet evaluated. Any exception
            // is printed and swallowed, so no dialog appears in that case.
            val isDone = viewModel.isEvaluated(courseEntity.taskDetailId, courseEntity.classType)
            if (isDone != true) {
                // Picks the landscape or portrait dialog from landState. A null state falls
                // through to the portrait one.
                if (viewModel.isLand().value == true)
                    showLandEvaluationDialog(actionId)
                else
                    showEvaluationDialog(actionId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //展示老师评价入口
    fun showEvaluationEntrance() {
        // Swaps the collapsed tab for the open panel and posts the slide until after layout, so
        // width holds the measured value. A 300 px panel, for example, slides from -300 to 0 over
        // 400 ms.
        mViewBinding.layoutEvaluationTeacher.closeLayout.visibility = View.GONE
        mViewBinding.layoutEvaluationTeacher.openLayout.visibility = View.VISIBLE
        mViewBinding.layoutEvaluationTeacher.openLayout.post {
            val animator = ObjectAnimator.ofFloat(
                mViewBinding.layoutEvaluationTeacher.openLayout, "translationX",
                -mViewBinding.layoutEvaluationTeacher.openLayout.width.toFloat(), 0f
            )
            animator.duration = 400
            animator.start()
        }
    }

    protected fun isCourseEntityInitialized(): Boolean {
        return this::courseEntity.isInitialized
    }

    //收起老师评价入口
    fun hideEvaluationEntrance() {
        // Slides the panel left by its own width over 300 ms. The visibility swap below is posted
        // with the same 300 ms, so it happens when the slide ends.
        val animator =
            ObjectAnimator.ofFloat(
                mViewBinding.layoutEvaluationTeacher.openLayout,
                "translationX",
                0f,
                -mViewBinding.layoutEvaluationTeacher.openLayout.width.toFloat()
            )
        animator.duration = 300
        animator.start()
        Handler().postDelayed(
            {
                mViewBinding.layoutEvaluationTeacher.closeLayout.visibility = View.VISIBLE
                mViewBinding.layoutEvaluationTeacher.openLayout.visibility = View.GONE
            }, 300
        )
    }

    /**
     * Kotlin's infix 'and' binds tighter than '>=', so the masked size bits are compared. Both
     * LARGE and XLARGE screens count as tablets.
     */
    fun isTablet(context: Context): Boolean {
        val screenLayout: Int = context.resources.configuration.screenLayout
        return screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /**
     * Page name for the add-WeChat tracking, with separate values for on-demand and live courses.
     */
    fun getAddWechatPage(): String {
        return if (CourseUtils.isPoint(courseEntity)) "public_recordpage_addwechat" else "public_livepage_addwechat"
    }

    /**
     * Default hook after the clock-in dialog finishes. Subclasses may replace it.
     */
    open fun onClockInFinished() {
        sendClockInNotice()
    }

    /**
     * A banned user gets a toast and no share notice is sent to the live room.
     */
    open fun sendShareNotice() {
        if (playerControl.liveState().isBanned().value == true) {
            ToastUtils.show(this, getString(R.string.bf_banned))
            return
        }
        playerControl.sendShare()
    }

    /**
     * The mode is stored in liveState first, so updateLayout and PipBroadcast can read it. Leaving
     * PiP while the lifecycle is only CREATED means the activity is stopped, so the page finishes
     * and logs a close. Otherwise the user returned to full screen, and the viewPipExit view is
     * shown.
     */
    override fun onPipModeChanged(isInPip: Boolean) {
        super.onPipModeChanged(isInPip)
        playerControl.liveState().pipMode().value = isInPip
        if (!isInPip) {
            //退出画中画
            if (lifecycle.currentState == Lifecycle.State.CREATED) {
                finish()
                EventTracker.onEvent("floating_video_close", "livepage")
            } else {
                mViewBinding.viewPipExit.visibility = View.VISIBLE
                EventTracker.onEvent("floating_video_enter", "livepage")
            }
        }
    }

    /**
     * 播放中且允许时进入画中画
     */
    fun enterPipIfNeeded() {
        // Nothing happens unless the player is playing and WindowHelper allows PiP. In landscape
        // the page is first rotated to portrait. enterPip then runs 1000 ms later on a Handler.
        if (!playerControl.isPlaying())
            return
        if (WindowHelper.canEnterPip(this)) {
            if (viewModel.isLand().value == true)
                switchOrientation(false)
            Handler().postDelayed({ enterPip() }, 1000)
        }
    }

    /**
     * Before the PiP request, every child of the landscape overlay is hidden and both quiz dialogs
     * are dismissed with state loss allowed. The video layout is then stretched to full height, so
     * the small PiP window shows only the video.
     */
    private fun enterPip() {
        val container = mViewBinding.layoutLandOverlay
        for (index in 0 until container.childCount) {
            container.getChildAt(index).visibility = View.GONE
        }
        quizDialog?.dismissAllowingStateLoss()
        htmlQuizDialog?.dismissAllowingStateLoss()
        mViewBinding.videoLayout.visibility = View.VISIBLE
        val params = mViewBinding.videoLayout.layoutParams as ConstraintLayout.LayoutParams
        params.height = ConstraintLayout.LayoutParams.MATCH_PARENT
        mViewBinding.videoLayout.layoutParams = params
        // The aspect ratio is 360:210, about 1.71 to 1.
        enterPictureInPictureMode(
            PictureInPictureParams
                .Builder()
                .setAspectRatio(Rational(360, 210))
                .build()
        )
        //画中画视频展示
        EventTracker.onEvent("floating_video_show", "livepage")
    }

    /**
     * Page name for commodity-list tracking, chosen by course type.
     */
    fun getCommodityListPage(): String {
        return if (CourseUtils.isPoint(courseEntity)) "recordpage_commodity_list" else "livepage_commodity_list"
    }

    /**
     * Page name used by several tracking calls: "replay_page" for on-demand courses and
     * "liveplay_page" otherwise.
     */
    fun getPageName(): String {
        return if (CourseUtils.isPoint(courseEntity)) "replay_page" else "liveplay_page"
    }

    /**
     * Called from onResume. An on-demand course found in portrait is forced back to landscape. A
     * null landState leaves the orientation alone because the comparison is with false.
     */
    open fun checkOrientation() {
        if (CourseUtils.isPoint(courseEntity) && viewModel.isLand().value == false) {
            switchOrientation(true)
        }
    }

    /**
     * LinkedHashMap keeps insertion order, so classid always comes before videoid.
     */
    fun getTrackParams(): LinkedHashMap<String, String> {
        val param: LinkedHashMap<String, String> = LinkedHashMap<String, String>()
        param["classid"] = courseEntity.classId
        param["videoid"] = courseEntity.videoId.toString()
        return param
    }

    /**
     * Notes typed in the chat input go straight to the control fragment.
     */
    fun sendNote(message: String) {
        controlFragment.addNote(message)
    }

    /**
     * When a video view sits anywhere inside pptLayout, the frame comes from the TextureRenderView
     * bitmap. That is null if the render view is of another type. Otherwise ViewShot captures the
     * layout itself.
     */
    fun getVideoSnapshot(): Bitmap? {
        return if (containsVideoView(mViewBinding.pptLayout)) {
            (playerControl.renderView as? TextureRenderView)?.bitmap
        } else {
            ViewShot.capture(mViewBinding.pptLayout)
        }
    }

    /**
     * Public-page tracking name, chosen by course type.
     */
    fun getPublicPage(): String {
        return if (CourseUtils.isPoint(courseEntity)) "public_recordpage" else "public_livepage"
    }

    /**
     * Same banned check as sendShareNotice. Only unbanned users send the clock-in notice.
     */
    fun sendClockInNotice() {
        if (playerControl.liveState().isBanned().value == true) {
            ToastUtils.show(this, getString(R.string.bf_banned))
            return
        }
        playerControl.sendClockIn()
    }

    /**
     * Only acts while the chat input is shown.
     */
    fun hideKeyboard() {
        if (chatInputShown)
            ScreenUtils.hideSoftInput(this, mViewBinding.etSendMessage)
    }

    /**
     * The click is tracked before the visibility check, so repeated taps on an open dialog are
     * still counted.
     */
    fun showGiftDialog() {
        EventTracker.onEventWithId(
            "click_gift",
            if (CourseUtils.isPoint(courseEntity)) "short_replay_page" else "livepage",
            courseEntity.courseId
        )
        if (giftDialog?.isVisible == true)
            return
        // Null view-model values default to on-demand (true) and a balance of 0.0.
        giftDialog = VideoGiftDialog.newInstance(
            viewModel.isPoint().value ?: true,
            viewModel.balance().value ?: 0.0
        )
        giftDialog?.show(supportFragmentManager, "VideoGiftDialog")
    }

    /**
     * On-demand courses always start in landscape. Live courses keep whatever orientation the
     * configuration currently has and record it in landState.
     */
    open fun initOrientation() {
        val isPoint = CourseUtils.isPoint(courseEntity)
        if (isPoint) {
            viewModel.landState().value = true
            switchOrientation(true)
        } else {
            viewModel.landState().value =
                resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        }
    }

    /**
     * 横屏评价老师弹窗
     */
    fun showLandEvaluationDialog(actionId: String) {
        // On success it toasts, hides the whole evaluation entrance and sets evaluated, which
        // stops the watch-tick counter. The empty tag means the dialog is not found again by tag.
        val fragment = BfEvaluationTeacherDialoggLandFragment.newInstance(courseEntity, actionId)
        fragment.setOnEvaluatedListener({
            ToastUtils.show(this, "评价成功")
            mViewBinding.layoutEvaluationTeacher.root.visibility = View.GONE
            evaluated = true
        })
        fragment.showSafely(supportFragmentManager, "")
    }

    /**
     * 初始化播放器并监听直播状态
     */
    open fun initVideo() {
        // Builds the play request. isFakeLive is true only when the course field equals "newLive".
        // The class number is playWebcastId for on-demand courses and courseOnShowId for live
        // ones.
        val entity = NewVideoEntity()
        entity.liveProvider = "sunlands"
        entity.isFakeLive = ("newLive" == courseEntity.isFakeLive)
        if (CourseUtils.isPoint(courseEntity)) {
            entity.isPoint = true
            entity.classNumber = courseEntity.playWebcastId
        } else {
            entity.isPoint = false
            entity.classNumber = courseEntity.courseOnShowId
        }
        entity.pptView = mViewBinding.pptLayout
        entity.videoView = mViewBinding.videoContainer
        // watchDuration is a Double. A null value becomes -1, and 125.7 truncates to 125.
        val watched = viewModel.watchDuration().value
        entity.watchVideoDuration = watched?.toInt() ?: -1
        playerControl.play(entity)
        // onPrepared removes this observer after the first true value, so later prepared events
        // are ignored.
        playerControl.liveState().prepared().observe(this) {
            onPrepared(it)
        }
        // A repeated login on another device closes the page after a toast.
        playerControl.liveState().repeatLogin().observe(this) {
            if (it == true) {
                ToastUtils.show(this, getString(R.string.bf_repeat_login))
                closePage()
            }
        }
        // A non-empty kick-out title opens the re-login dialog, and an empty or null title is
        // ignored.
        playerControl.liveState().kickOutTitle().observe(this) {
            if (it != null && it.isNotEmpty())
                showReLoginDialog(it)
        }
        // Parsing and insertion run 500 ms later on a Handler. The isDestroyed check stops a
        // runnable that fires after the page has gone from touching the fragment.
        playerControl.liveState().receiveMessage().observe(this) { bean ->
            Handler().postDelayed({
                val message = viewModel.parseReceiveMessage(bean)
                if (message != null && !isDestroyed) {
                    controlFragment.addMessage(message)
                }
            }, 500)
        }
        // Results of this user's own sends go through the same delayed parse-and-add path as
        // incoming messages.
        playerControl.liveState().sendMessageResult().observe(this) { bean ->
            Handler().postDelayed({
                val message = viewModel.parseSendResult(bean)
                if (message != null && !isDestroyed) {
                    controlFragment.addMessage(message)
                }
            }, 500)
        }
        // A batch of history messages is added only when parsing yields a non-empty list.
        playerControl.liveState().messageList().observe(this) { list ->
            Handler().postDelayed({
                val messages = viewModel.parseMessageList(list)
                if (!messages.isNullOrEmpty() && !isDestroyed) {
                    controlFragment.addMessages(messages)
                }
            }, 500)
        }
        //便利贴
        playerControl.liveState().receiveMessage().observe(this) { bean ->
            if (bean != null && bean.msgType == 2) {
                // This second observer on receiveMessage handles msgType 2 by showing msgData in
                // the note view. noteView's finish listener hides it again.
                mViewBinding.noteView.setContent(bean.msgData)
                mViewBinding.noteView.visibility = View.VISIBLE
            }
        }
        playerControl.liveState().playPosition().observe(this) {
        }
        //下课
        playerControl.liveState().classOver().observe(this) {
            // When class ends, an on-demand course in landscape is rotated back to portrait. A
            // page in PiP on Android N or later simply finishes.
            val classOver = it
            if (classOver && viewModel.isLand().value == true && CourseUtils.isPoint(courseEntity)) {
                lifecycleScope.launch {
                    switchOrientation(false)
                }
            }
            if (classOver && SystemUtils.isSdkAtLeast(Build.VERSION_CODES.N) && isInPictureInPictureMode)
                finish()
        }
        playerControl.liveState().refreshEvent().observe(this) {
        }
        // The login tip appears only when requested and not already added. Its buttons open login
        // or close the page.
        playerControl.liveState().showLoginTips().observe(this) {
            if (it && !loginTipsDialog.isAdded) {
                loginTipsDialog.showAllowingLoss(supportFragmentManager)
                loginTipsDialog.setButtonListeners({
                    CoreRouter.startLogin(this)
                }, {
                    closePage()
                })
            }
        }
    }

    private fun onPrepared(prepared: Boolean?) {
        // The timestamp is written before the cast, so it records false callbacks too.
        lastPreparedTime = System.currentTimeMillis()
        if (prepared as Boolean) {
            mViewBinding.layoutLoading.root.visibility = View.GONE
            mViewBinding.ivPptLoading.visibility = View.GONE
            // Everything below runs once, on the first true value.
            playStartTime = SystemClock.elapsedRealtime()
            if (CourseUtils.isPoint(courseEntity)) {
                // On-demand courses load short videos and seek to the current short video's start.
                // The start is in seconds and is multiplied by 1000, so 90 becomes 90000 ms. A
                // coroutine then waits until the player knows its duration.
                viewModel.loadShortVideos(courseEntity.videoId)
                viewModel.currentShortVideo().value?.let {
                    val startSecond = viewModel.startSecondOf(it)
                    playerControl.seekTo(startSecond * 1000)
                }
                lifecycleScope.launch {
                    waitDuration()
                }
                // The second argument is 2 for on-demand courses and 1 for live ones.
                viewModel.saveStudyRecord(courseEntity.courseId, 2)
            } else {
                viewModel.saveStudyRecord(courseEntity.courseId, 1)
            }
            // For classType 3 the small window is hidden and the video stream is stopped.
            if (courseEntity.classType == 3) {
                setSmallWindowVisibility(View.INVISIBLE)
                playerControl.stopVideo()
            }
            playerControl.liveState().prepared().removeObservers(this)
        }
    }

    /**
     * 重新登录弹窗
     */
    fun showReLoginDialog(title: String) {
        // Skips while a previous re-login dialog is still showing. The positive button opens login
        // and the negative button only dismisses.
        if (reLoginDialog?.isShowing == true) {
            return
        }
        val dialog = CommonDialog.Builder(this)
            .setMessage(title)
            .setNegativeText(getString(R.string.bf_cancel))
            .setPositiveText(getString(R.string.bf_login))
            .setPositiveListener {
                CoreRouter.startLogin(this)
            }
            .create()
        reLoginDialog = dialog
        dialog.show()
    }

    /**
     * 评价老师弹窗
     */
    fun showEvaluationDialog(actionId: String) {
        // Portrait counterpart of showLandEvaluationDialog, with the same success handling.
        val fragment = BfEvaluationTeacherDialoggFragment.newInstance(courseEntity, actionId)
        fragment.setOnEvaluatedListener({
            ToastUtils.show(this, "评价成功")
            mViewBinding.layoutEvaluationTeacher.root.visibility = View.GONE
            evaluated = true
        })
        fragment.showSafely(supportFragmentManager, "")
    }

    /**
     * 显示聊天输入框
     */
    fun showSoftKeyBoard(isLive: Boolean = true) {
        // The flags are set before any filter or text changes, because updateInputFilters reads
        // isLiveMessage. The text is cleared before the new filters apply.
        chatInputShown = true
        isLiveMessage = isLive
        mViewBinding.layoutChatInput.visibility = View.VISIBLE
        mViewBinding.etSendMessage.text.clear()
        //设置输入框限制字符
        updateInputFilters()
        // Live chat shows the remaining-character counter and no hint. Note mode uses the note
        // submit label, a grey hint and no counter.
        if (isLive) {
            mViewBinding.btnSend.text = getString(R.string.btn_text_send)
            mViewBinding.etSendMessage.hint = ""
            mViewBinding.tvTextCount.visibility = View.VISIBLE
        } else {
            mViewBinding.btnSend.text = getString(R.string.notes_submit_text)
            mViewBinding.etSendMessage.hint = getString(R.string.notes_input_hint)
            mViewBinding.etSendMessage.setHintTextColor(Color.parseColor("#C3C3CA"))
            mViewBinding.tvTextCount.visibility = View.GONE
        }

        //打开输入键盘
        mViewBinding.etSendMessage.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
        (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.apply {
            showSoftInput(mViewBinding.etSendMessage, 0)
        }
    }

    /**
     * 送礼物
     */
    override fun onSendGift(giftEntity: GiftMessageEntity, count: Int, payType: Int) {
        // A course id of 0 or less stops the send before anything goes to the room or the server.
        if (courseEntity.courseId <= 0) {
            return
        }
        // The room receives a JSON string such as {"id":…,"name":…,"price":…,"count":3}. The same
        // gift is then recorded through the view model with the chosen class number and the
        // payType.
        val reqJson = JSONObject()
        reqJson.put("id", giftEntity.id)
        reqJson.put("name", giftEntity.name)
        reqJson.put("price", giftEntity.price)
        reqJson.put("count", count)
        playerControl.sendGift(reqJson.toString())
        val classNumber = if (CourseUtils.isPoint(courseEntity)) courseEntity.playWebcastId else courseEntity.courseOnShowId
        // A null teacher email is sent as an empty string.
        val teacherEmail = courseEntity.teacherEmail
        viewModel.saveGiftRecord(
            courseEntity.courseId,
            classNumber,
            teacherEmail ?: "",
            giftEntity.id,
            count,
            payType
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Only a live course in landscape rotates back to portrait. On-demand courses, portrait
        // pages and a null state close the page.
        if (viewModel.isLand().value == true && viewModel.isPoint().value == false) {
            switchOrientation(false)
        } else
            closePage()
    }

    /**
     * Keeps landState, the two layouts and the watermark anchors in step with the new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isLand = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        viewModel.landState().value = isLand
        updateLayout(isLand)
        updateWatermarkPosition(isLand)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //FLAG_SECURE,禁止录屏功能
        if (AppPrefs.screenshotForbidden().get()) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        mViewBinding
        // Announces on EventBus that a video page is open.
        EventBus.getDefault().post(VideoPageEvent(true))
        //获取跳转传过来的数据
        val entity =
            DataStore.getInstance().get("BFFragmentVideoLandActivity.courseEntity") as CourseEntity?
        // Without a course entity passed through DataStore, setup stops here, before views,
        // listeners and receivers are set up, and the page closes.
        entity ?: return finish()
        this.courseEntity = entity
        // The course is known here, so initData's loads start before initView builds the views and
        // observers.
        if (isCourseEntityInitialized()) {
            initData()
        }
        initView()
        initListeners()
        // Same formula as in updateLayout: screen width minus 167 dp.
        floatingTop = ScreenUtils.getScreenWidth(this) - ScreenUtils.dp2px(this, 167f)
        // Broadcasts with this action finish the page, but only while it is in PiP.
        registerReceiver(pipReceiver, IntentFilter("com.zenvetia.course.FINISH_NEW_PIP_ACTION"))
        // Must run after initView, because it reads views and LiveData that initView has set up.
        initEvaluateDialog()
        initWatermark()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs before the guard, so the live cache is cleared even when the page closed early.
        BfLiveCache.clear()
        // A page closed for want of a course registered nothing and started no player.
        if (!isCourseEntityInitialized()) return
        // Runs only after the guard, because both receivers were registered only on the full setup
        // path.
        unregisterReceiver(loginReceiver)
        unregisterReceiver(pipReceiver)
        // Progress is reported only for on-demand courses.
        if (viewModel.isPoint().value == true) {
            //上报学习进度
            reportProgress()
        }
        // The study dialog is shown before the player is released.
        showChooseStudyDialog()
        playerControl.release()
        GiftAnimationQueue.release()
    }

    override fun onResume() {
        super.onResume()
        // The screen stays on while the page is resumed. onStop clears the flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The orientation is re-checked on every resume.
        checkOrientation()
        EventTracker.trackEvent(getPageName(), getPageName())
    }

    override fun onStop() {
        super.onStop()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * A null-safe accessor for callers that may run before onCreate has set the course.
     */
    fun getCourseEntityOrNull(): CourseEntity? {
        return if (isCourseEntityInitialized()) {
            courseEntity
        } else {
            null
        }
    }

    /**
     * Throws if the course was never set.
     */
    override fun getCurrentCourse(): CourseEntity {
        return courseEntity
    }

    /**
     * 查看全部免费课
     */
    fun showViewAllFreeCourseDialog(icon: View) {
        // The callback clears the free-course visibility flag on dismiss. If classOver is exactly
        // false, it copies playState into restorePlayState. A null classOver skips the restore.
        BFViewAllFreeCourseDialogFragment(
            viewModel.isLand().value,
            courseEntity,
            object : ViewAllFreeCourseCallback {
                override fun onDismiss() {
                    viewModel.freeCourseDialogVisible().value = false
                    if (playerControl.liveState().classOver().value == false) {
                        playerControl.liveState().restorePlayState().value =
                            playerControl.liveState().playState().value
                    }
                }
            }).show(
            supportFragmentManager,
            "ViewAllFreeCourseDialogFragment"
        )
    }

    /**
     * 点击分享
     */
    override fun onShareClick() {
        // With no share switch loaded, nothing opens, but the tracking at the end still fires. A
        // logged-out user is sent to login. Only shareEnable == 1 sends the notice and opens the
        // poster dialog.
        val value = viewModel.shareSwitch().value
        if (value != null) {
            //先判断是否登录
            if (!AccountUtils.isLogin(this)) {
                CoreRouter.goToLogin(this)
            } else {
                if (value.shareEnable == 1) {
                    sendShareNotice()
                    SharePosterDialog.newInstance(
                        value, CourseUtils.isPoint(courseEntity)
                    ).show(supportFragmentManager, "SharePosterDialog")
                }
            }
        }
        val page = if (CourseUtils.isPoint(courseEntity)) "replay_page" else "liveplay_page"
        EventTracker.trackEvent(if (CourseUtils.isPoint(courseEntity)) "app24" else "app17", page)
    }

    open fun initView() {
        // On API 30 and above, content extends into the display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
        }
        // The orientation is set before updateLayout, so landState is filled in for the first
        // layout pass.
        initOrientation()
        mViewBinding.noteView.setOnFinishListener {
            mViewBinding.noteView.visibility = View.GONE
        }
        //获取直播状态
        showLoadingState(courseEntity.courseLiveStatus)
        updateLayout(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
        //点播数据
        if (CourseUtils.isPoint(courseEntity)) {
            // Picks the starting short video. Without a preset entity it takes the first one. With
            // a preset it rebuilds an entity from the preset fields and finds it with indexOf,
            // which uses equals. A miss (-1) falls back to index 0. The observer removes itself
            // after the first non-empty list.
            viewModel.shortVideoList().observe(this) { list ->
                if (!list.isNullOrEmpty()) {
                    if (courseEntity.shortVideoEntity == null) {
                        viewModel.currentShortVideo().value = list[0]
                    } else {
                        val item = courseEntity.shortVideoEntity
                        val position = list.indexOf(
                            FragShortVideoEntity(
                                item.duration, item.endSequence, null,
                                item.startSequence, "video", item.videoId
                            )
                        )
                        val checkedItem = list[if (position != -1) position else 0]
                        viewModel.currentShortVideo().value = checkedItem
                    }
                    viewModel.shortVideoList().removeObservers(this)
                }
            }
            // Progress below 0.001 is ignored. Otherwise a coroutine waits for the player duration
            // and then seeks.
            viewModel.playProgress().observe(this) { progress ->
                if (progress >= 0.001) {
                    lifecycleScope.launch {
                        seekToProgress(progress, waitDuration())
                    }
                }
            }
            // Tracks the start of each "video" item using the first knowledge node id. A null list
            // sends the text "null".
            viewModel.currentShortVideo().observe(this) { shortVideo ->
                if (shortVideo?.type == "video") {
                    EventTracker.onEventWithParam(
                        "short_viedo_start", "short_replay_page", "id",
                        shortVideo.knowledgeNodeList?.get(0)?.knowledgeNodeId.toString()
                    )
                }
            }
            // Quizzes load only with a group id and a positive course id. Course status needs only
            // the positive course id.
            val quizzesGroupId = courseEntity.quizzesGroupId
            if (quizzesGroupId != null && courseEntity.courseId > 0)
                viewModel.loadQuizzes(courseEntity.courseId, AccountUtils.getStudentId(this), quizzesGroupId)
            if (courseEntity.courseId > 0)
                viewModel.loadCourseStatus(courseEntity.courseId)
        }
        // The player starts on the first watchDuration emission, so initVideo can pass the watched
        // time. The observer then removes itself, so initVideo runs only once.
        viewModel.watchDuration().observe(this) {
            initVideo()
            viewModel.watchDuration().removeObservers(this)
        }
        val userId = AccountUtils.getUserId(this)
        viewModel.loadUserInfo(userId)
        viewModel.loadShareSwitch()
        // replace rather than add, so only one control fragment sits in layout_float.
        supportFragmentManager.beginTransaction()
            .replace(R.id.layout_float, controlFragment, "float")
            .commit()
        netStatusViewModel.netType().observe(this) {
            onNetTypeChanged(it)
        }
        // If the play position is null or 0 or less, the invitation dialog is shown. Otherwise the
        // current paper is passed on.
        quizzViewModel.quizTrigger().observe(this) {
            val position = playerControl.liveState().playPosition().value
            if ((position ?: 0L) <= 0L) {
                quizzViewModel.showInvitation().value = true
            } else {
                onQuizPaperReady(quizzViewModel.paper().value)
            }
        }
        // true opens the invitation dialog and false dismisses it.
        quizzViewModel.showInvitation().observe(this) {
            showInvitationTestDialog(it)
        }
        // Tapping "more quizzes" opens the quiz dialog directly.
        quizzViewModel.moreQuizClick().observe(this) {
            showQuizDialog()
        }
    }

    /**
     * 移动网络下提示
     */
    private fun onNetTypeChanged(netType: NetType?) {
        //该课程已下载完成则不提示
        val downloadEntity = VodDownloadDao(CoreApplication.getInstance().getAppContext()).findByPlayId(
            if (CourseUtils.isPoint(courseEntity)) {
                courseEntity.playWebcastId
            } else {
                courseEntity.courseOnShowId
            }
        )
        // The download lookup runs on every change, but only mobile networks lead on. The warning
        // is skipped when the entry exists with nStatus 4. The negative button closes the page,
        // and the positive label depends on whether video is already playing.
        if (netType == NetType.MOBILE) {
            val isDownloaded = downloadEntity != null && downloadEntity.nStatus == 4
            if (!isDownloaded) {
                CommonDialog.Builder(this)
                    .setTitle(getString(R.string.core_warm_prompt))
                    .setMessage(getString(R.string.bf_wifi_tips))
                    .setNegativeText(getString(R.string.bf_save_traffic))
                    .setPositiveText(
                        getString(
                            if (playerControl.isPlaying())
                                R.string.bf_continue_watch
                            else
                                R.string.bf_continue_open
                        )
                    )
                    .setNegativeListener {
                        closePage()
                    }.create().show()
            }
        }
    }

    private fun initData() {
        //判断是不是点播课
        viewModel.pointState().value = CourseUtils.isPoint(courseEntity)
        viewModel.loadClassInfo(courseEntity.classId)
        viewModel.loadCourseInfo(
            courseEntity.classId,
            courseEntity.courseOnShowId
        )
        // classType 0 and 1 have their own loaders. Any other value, including negatives, goes to
        // loadSpecialCourse.
        when (courseEntity.classType) {
            0 -> {
                viewModel.loadNormalCourse(courseEntity.taskDetailId)
            }
            1 -> {
                viewModel.loadAppointCourse(courseEntity)
            }
            else -> {
                viewModel.loadSpecialCourse(courseEntity)
            }
        }
    }

    /**
     * 横竖屏布局切换
     */
    private fun updateLayout(isLandscape: Boolean) {
        // The full-screen flag and the gift reset apply even in PiP. The return below then leaves
        // the view layout untouched while PiP is active.
        WindowHelper.setFullScreen(this.window, isLandscape)
        resetGiftAnimation(isLandscape)
        if (playerControl.liveState().pipMode().value == true) {
            return
        }
        // Landscape layout: a square-cornered small window at the top right, 167x125 dp, not
        // draggable, and visible only when expanded. The video gets rounded corners and fills the
        // height.
        if (isLandscape) {
            /***************横屏**************/
            mViewBinding.activityNewVideoRlWindowLayout.outlineProvider = RoundOutlineProvider(0)
            mViewBinding.activityNewVideoRlWindowLayout.clipToOutline = true
            mViewBinding.activityNewVideoRlWindowLayout.visibility = if (isWindowExpanded) View.VISIBLE else View.GONE
            mViewBinding.videoLayout.outlineProvider =
                RoundOutlineProvider(ScreenUtils.dp2px(CoreApplication.getInstance().getAppContext(), 10f).toInt())
            mViewBinding.videoLayout.clipToOutline = true
            mViewBinding.layoutTop.visibility = View.GONE
            mViewBinding.layoutGiftPort.visibility = View.GONE
            mViewBinding.layoutGiftLand.visibility = View.VISIBLE
            // The gift queue is moved to the landscape container and resumed there.
            GiftAnimationQueue.attach(this, mViewBinding.layoutGiftLand)
            GiftAnimationQueue.resume()

            mViewBinding.viewLandShadow.visibility = View.VISIBLE
            mViewBinding.tvCollapsed.visibility = View.VISIBLE
            // Shows the system time text in the landscape top area.
            mViewBinding.tvTime.text = SystemUtils.getTimeText(this)
            floatingTop = ScreenUtils.getScreenWidth(this) - ScreenUtils.dp2px(this, 167f)
            (mViewBinding.layoutFloat.layoutParams as ConstraintLayout.LayoutParams).apply {
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }
            (mViewBinding.layoutTop.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = ScreenUtils.dp2px(this@BFFragmentVideoLandActivity, 6f).toInt()
                mViewBinding.layoutTop.layoutParams = this
            }
            // The video fills the height with 6 dp side and bottom margins and a 37 dp top margin.
            // Its end is tied to the small window's start.
            mViewBinding.videoLayout.apply {
                (layoutParams as ConstraintLayout.LayoutParams).let {
                    it.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                    it.marginEnd = ScreenUtils.dp2px(this@BFFragmentVideoLandActivity, 6f).toInt()
                    it.marginStart = ScreenUtils.dp2px(this@BFFragmentVideoLandActivity, 6f).toInt()
                    it.topMargin = ScreenUtils.dp2px(this@BFFragmentVideoLandActivity, 37f).toInt()
                    it.bottomMargin = ScreenUtils.dp2px(this@BFFragmentVideoLandActivity, 6f).toInt()
                    it.endToStart = R.id.activity_new_video_rl_window_layout
                    layoutParams = it
                }
            }
            (mViewBinding.activityNewVideoRlWindowLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                // Start and bottom are unset and top and end are tied to the parent, which pins
                // the window to the top-right corner. The translations are reset to 0.
                startToStart = ConstraintLayout.LayoutParams.UNSET
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                marginEnd = 0
                topMargin = 0
                height = ScreenUtils.dp2px(this@BFFragmentVideoLandActivity, 125f).toInt()
                width = ScreenUtils.dp2px(this@BFFragmentVideoLandActivity, 167f).toInt()
                mViewBinding.activityNewVideoRlWindowLayout.layoutParams = this
            }
            mViewBinding.activityNewVideoRlWindowLayout.translationX = 0f
            mViewBinding.activityNewVideoRlWindowLayout.translationY = 0f
            mViewBinding.activityNewVideoRlWindowLayout.setCanDrag(false)
            (mViewBinding.noteView.layoutParams as ConstraintLayout.LayoutParams).apply {
                // The note view is aligned to the top of the video.
                topToTop = R.id.video_layout
                mViewBinding.noteView.layoutParams = this
            }
            (mViewBinding.layoutEvaluationTeacher.root.layoutParams as ConstraintLayout.LayoutParams).apply {
                // The evaluation entrance sits 40 dp below the top-left corner.
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                topMargin = ScreenUtils.dp2px(this@BFFragmentVideoLandActivity, 40f).toInt()
                mViewBinding.layoutEvaluationTeacher.root.layoutParams = this
            }
        } else {
            /************竖屏***************/
            (mViewBinding.layoutEvaluationTeacher.root.layoutParams as ConstraintLayout.LayoutParams).apply {
                // Portrait layout: the evaluation entrance is anchored 180 dp below the small
                // window's top.
                topToTop = R.id.activity_new_video_rl_window_layout
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                topMargin = ScreenUtils.dp2px(this@BFFragmentVideoLandActivity, 180f).toInt()
                mViewBinding.layoutEvaluationTeacher.root.layoutParams = this
            }
            // Portrait swaps the corner radii: the small window gets 10 and the video gets 0. The
            // small window is always visible here.
            mViewBinding.activityNewVideoRlWindowLayout.outlineProvider = RoundOutlineProvider(10)
            mViewBinding.activityNewVideoRlWindowLayout.clipToOutline = true
            mViewBinding.activityNewVideoRlWindowLayout.visibility = View.VISIBLE
            mViewBinding.videoLayout.outlineProvider = RoundOutlineProvider(0)
            mViewBinding.videoLayout.clipToOutline = true

            floatingTop = ScreenUtils.getScreenWidth(this) - ScreenUtils.dp2px(this, 167f)

            mViewBinding.layoutTop.visibility = View.VISIBLE
            mViewBinding.layoutGiftLand.visibility = View.GONE
            mViewBinding.layoutGiftPort.visibility = View.VISIBLE
            (mViewBinding.layoutTop.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = 0
                mViewBinding.layoutTop.layoutParams = this
            }
            // The gift queue moves to the portrait container.
            GiftAnimationQueue.attach(this, mViewBinding.layoutGiftPort)
            GiftAnimationQueue.resume()
            mViewBinding.viewLandShadow.visibility = View.GONE
            mViewBinding.tvCollapsed.visibility = View.GONE
            (mViewBinding.layoutFloat.layoutParams as ConstraintLayout.LayoutParams).apply {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = R.id.video_layout
                topToTop = R.id.video_layout
            }
            mViewBinding.videoLayout.apply {
                (layoutParams as ConstraintLayout.LayoutParams).let {
                    // The video is 500 dp high on large screens and 210 dp elsewhere, with no
                    // margins and no end anchor.
                    it.height = if (isTablet(this@BFFragmentVideoLandActivity)) {
                        ScreenUtils.dp2px(this@BFFragmentVideoLandActivity, 500f).toInt()
                    } else {
                        ScreenUtils.dp2px(this@BFFragmentVideoLandActivity, 210f).toInt()
                    }
                    it.marginEnd = 0
                    it.marginStart = 0
                    it.topMargin = 0
                    it.bottomMargin = 0
                    it.endToStart = ConstraintLayout.LayoutParams.UNSET
                    layoutParams = it
                }
            }
            // The bottom fragment is added only when no fragment has the tag "bottom" yet.
            if (supportFragmentManager.findFragmentByTag("bottom") == null) {
                supportFragmentManager.beginTransaction().add(
                    R.id.fragvideo_bottom_info, bottomFragment, "bottom"
                ).commit()
            }
            (mViewBinding.activityNewVideoRlWindowLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                // The small window becomes a 120x90 dp thumbnail, 15 dp from the start and 10 dp
                // from the top of the bottom-info area.
                startToStart = R.id.fragvideo_bottom_info
                topToTop = R.id.fragvideo_bottom_info
                endToEnd = ConstraintLayout.LayoutParams.UNSET
                bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                marginStart = ScreenUtils.dp2px(this@BFFragmentVideoLandActivity, 15f).toInt()
                topMargin = ScreenUtils.dp2px(this@BFFragmentVideoLandActivity, 10f).toInt()
                height = ScreenUtils.dp2px(this@BFFragmentVideoLandActivity, 90f).toInt()
                width = ScreenUtils.dp2px(this@BFFragmentVideoLandActivity, 120f).toInt()
                mViewBinding.activityNewVideoRlWindowLayout.layoutParams = this
            }
            mViewBinding.activityNewVideoRlWindowLayout.translationX = 0f
            mViewBinding.activityNewVideoRlWindowLayout.translationY = 0f
            mViewBinding.activityNewVideoRlWindowLayout.setCanDrag(false)
            (mViewBinding.noteView.layoutParams as ConstraintLayout.LayoutParams).apply {
                // The note view is aligned to the top of the bottom-info area.
                topToTop = R.id.fragvideo_bottom_info
                mViewBinding.noteView.layoutParams = this
            }
        }
    }

    /**
     * 水印位置随横竖屏调整
     */
    private fun updateWatermarkPosition(isLand: Boolean) {
        (mViewBinding.tvWatermark.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            // Landscape puts the watermark at the top right of the video. Portrait puts it at the
            // bottom left. Each branch unsets the two unused anchors so no stale constraint is
            // left.
            if (isLand) {
                topToTop = mViewBinding.videoLayout.id
                bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                leftToLeft = ConstraintLayout.LayoutParams.UNSET
                rightToRight = mViewBinding.videoLayout.id
            } else {
                topToTop = ConstraintLayout.LayoutParams.UNSET
                bottomToBottom = mViewBinding.videoLayout.id
                leftToLeft = mViewBinding.videoLayout.id
                rightToRight = ConstraintLayout.LayoutParams.UNSET
            }
            mViewBinding.tvWatermark.layoutParams = this
        }
    }

    /**
     * 水印：昵称（最多两个字）加用户编号
     */
    private fun initWatermark() {
        val nickName = AccountUtils.nickName().get()
        val userNo = AccountUtils.userNo().get()
        val builder = StringBuilder()
        // A long nickname keeps two characters plus "...". For example, "abcd" with user number
        // "12345" shows "ab...12345", while "ab" shows "ab12345".
        if (nickName.length > 2) {
            builder.append(nickName.subSequence(0, 2))
            builder.append("...")
        } else {
            builder.append(nickName)
        }
        val text = builder.append(userNo)
        mViewBinding.tvWatermark.text = text.toString()
    }

    /**
     * 观看时长达到限制后显示评价老师入口
     */
    private fun initEvaluateDialog() {
        // The evaluation state is read in a coroutine. A null result counts as not evaluated.
        lifecycleScope.launch {
            val isDone = viewModel.isEvaluated(
                courseEntity.taskDetailId,
                courseEntity.classType
            )
            evaluated = isDone ?: false
            if (!evaluated) {
                // Stored milliseconds become seconds. For example, 95000 gives a starting count of
                // 95.
                watchDuration = AccountUtils.getWatchDuration(
                    this@BFFragmentVideoLandActivity,
                    if (!CourseUtils.isPoint(courseEntity)) courseEntity.courseOnShowId else courseEntity.playWebcastId
                ) / 1000
                // timeLimit keeps following the LiveData for the rest of the page.
                viewModel.loadTimeLimit()
                viewModel.timeLimit().observe(this@BFFragmentVideoLandActivity) { limit ->
                    timeLimit = limit ?: 0
                }
            } else {
                // Already evaluated: the entrance stays hidden.
                mViewBinding.layoutEvaluationTeacher.root.visibility = View.GONE
            }
            // These click listeners are set only after isEvaluated returns, so taps before then do
            // nothing.
            mViewBinding.layoutEvaluationTeacher.closeLayout.setOnClickListener {
                lifecycleScope.launch {
                    evaluationDialogShow("")
                }
            }
            mViewBinding.layoutEvaluationTeacher.openLayout.setOnClickListener {
                lifecycleScope.launch {
                    evaluationDialogShow("")
                }
            }
            mViewBinding.layoutEvaluationTeacher.ivEvaluationClose.setOnClickListener {
                hideEvaluationEntrance()
            }
        }
        //每次回调累计一秒观看时长
        playerControl.liveState().watchTick().observe(this) {
            // Each tick adds a second unless the course skips evaluation, the entrance is already
            // visible, or evaluation is done. Once the entrance is visible, counting stops.
            if (!CourseUtils.isSkipEvaluation(courseEntity)) {
                val root = mViewBinding.layoutEvaluationTeacher.root
                if (root.visibility != View.VISIBLE && !evaluated) {
                    watchDuration += 1L
                    val limit = timeLimit.toLong()
                    // The entrance shows once the count passes a non-negative limit. For example,
                    // with a limit of 300 and a starting count of 295, the sixth tick gives 301
                    // and the entrance appears. Until the limit arrives timeLimit is 0, so the
                    // first tick already satisfies 0 < 1.
                    if (0L <= limit && limit < watchDuration) {
                        mViewBinding.layoutEvaluationTeacher.root.visibility = View.VISIBLE
                        EventTracker.trackEvent("course_entrance_show", "liveplay_page")
                        showEvaluationEntrance()
                    }
                }
            }
        }
    }

    /**
     * 邀请完成随堂考弹窗
     */
    private fun showInvitationTestDialog(show: Boolean) {
        // The fragment is looked up by tag, so a dialog that is already open is not shown twice.
        val fragment = supportFragmentManager
            .findFragmentByTag("InvitationFinishTestDialog") as InvitationFinishTestDialog?
        if (show) {
            if (fragment == null) {
                val dialog = InvitationFinishTestDialog()
                val bundle = Bundle()
                // The dialog receives the on-demand flag in its arguments, with null counted as
                // false.
                bundle.putBoolean("isPoint", viewModel.isPoint().value == true)
                dialog.arguments = bundle
                dialog.setOnStartTestListener(object : InvitationFinishTestDialog.OnStartTestListener {
                    override fun onStartTest() {
                        showQuizDialog()
                    }
                })
                dialog.show(supportFragmentManager, "InvitationFinishTestDialog")
            }
        } else {
            // Hiding is a no-op when no dialog is open.
            fragment?.dismissAllowingStateLoss()
        }
    }

    /**
     * 上报学习进度
     */
    private fun reportProgress() {
        val df = DecimalFormat("0.00")
        val dfs = DecimalFormatSymbols()
        dfs.decimalSeparator = '.'
        df.decimalFormatSymbols = dfs
        if (playerControl.currentPosition > 0 && playerControl.duration > 0) {
            try {
                // Progress is rounded to two places. For example, 1830000 / 3600000 = 0.508 gives
                // "0.51" and 0.51. A very early position such as 10 / 5000 rounds to 0.00 and is
                // not reported. Values above 1.0 are also dropped, and exceptions are swallowed.
                val progressText =
                    df.format(playerControl.currentPosition.toDouble() / playerControl.duration)
                val progress = progressText.toDouble()
                if (!(progress > 1.0) && !(progress <= 0.0)) {
                    viewModel.reportProgress(progress, courseEntity.videoId)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 发消息
     */
    private fun sendLiveMessage(message: String) {
        // Empty text gets a toast and nothing is sent.
        if (message.isEmpty()) {
            ToastUtils.showRes(this, R.string.send_message_empty)
            return
        }
        // On-demand courses only show the message locally, stamped with the watched seconds (null
        // counts as 0). A banned user on a live course gets a toast. Everyone else sends to the
        // room.
        if (viewModel.isPoint().value == true) {
            //点播时消息只在本地展示
            val watched = viewModel.watchDuration().value
            val second = (watched ?: 0.0).toInt()
            controlFragment.addLocalMessage(
                ChatMessage(
                    AccountUtils.getNickName(this),
                    "", 0L,
                    0, SpannableString(message), second, 0
                )
            )
        } else if (playerControl.liveState().isBanned().value == true) {
            ToastUtils.show(this, getString(R.string.bf_banned))
        } else {
            playerControl.sendMessage(message)
        }
        // Logged for every non-empty attempt, including banned and local ones.
        EventTracker.logEvent("click_send_IM_btn", "liveplay_page", arrayOf(courseEntity.classId))
    }

    /**
     * 随堂考弹窗
     */
    private fun showQuizDialog() {
        // Checks run in order: page still alive, course present, quiz group present. The last two
        // show the same "no test" toast.
        if (isFinishing || isDestroyed)
            return
        if (!isCourseEntityInitialized()) {
            ToastUtils.show(this, getString(R.string.bf_not_test))
            return
        }
        if (TextUtils.isEmpty(courseEntity.quizzesGroupId)) {
            ToastUtils.show(this, getString(R.string.bf_not_test))
            return
        }
        // A non-numeric group id opens the web quiz. The URL is built from the exam host, course
        // id, group id and user id, and the HTML dialog is created once and reused.
        if (!TextCheck.isNumeric(courseEntity.quizzesGroupId)) {
            val url = NetEnv.getExamHost() +
                    "/tiku-war-ws/quizzesInterface/readyQuizzes.action?field1=" + courseEntity.courseId +
                    "&groupId=" + courseEntity.quizzesGroupId +
                    "&systemNumber=PORTAL&channelSource=CS_APP_ANDROID&paperTypeCode=QUIZZES&userNumber=" +
                    AccountUtils.getUserId(this)
            if (htmlQuizDialog == null) {
                htmlQuizDialog = VideoQuizzNewHtmlDialog.newInstance(url)
            }
            htmlQuizDialog?.show(supportFragmentManager, "VideoQuizzNewHtmlDialog")
            return
        }
        // A numeric group needs a loaded, non-empty quiz list, and nothing opens otherwise. The
        // fourth argument is true only when isPoint is exactly false. Exceptions from show are
        // swallowed.
        val quizzesList = quizzViewModel.quizList().value
        if (!quizzesList.isNullOrEmpty()) {
            if (quizDialog == null)
                quizDialog = VideoQuizzNewDialog.newInstance(
                    courseEntity.courseId,
                    courseEntity.quizzesGroupId,
                    viewModel.isPoint().value != null && viewModel.isPoint().value != true,
                    quizzViewModel.quizList().value, true
                )
            try {
                quizDialog?.show(supportFragmentManager, "VideoQuizzNewDialog")
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 输入字数限制
     */
    private fun updateInputFilters() {
        // Live chat stacks the emoji filter before a 30-character limit. Notes get only a
        // 100-character limit.
        mViewBinding.etSendMessage.filters = if (isLiveMessage) {
            arrayOf(
                InputFilter { source, start, end, dest, dstart, dend ->
                    filterEmoji(source, start, end, dest, dstart, dend)
                },
                InputFilter.LengthFilter(30)
            )
        } else {
            arrayOf<InputFilter>(InputFilter.LengthFilter(100))
        }
    }

    /**
     * 按进度定位播放位置
     */
    private fun seekToProgress(playProgress: Double, duration: Int) {
        // duration is in milliseconds. For example, 600000 x 0.25 = 150000 ms, and findShortVideo
        // receives 150 seconds. A saved course progress within 1..duration wins over this computed
        // position, while 0 or an out-of-range value falls back to it.
        val watchProgress = (duration * playProgress).toInt()
        val courseNode = viewModel.findShortVideo(watchProgress / 1000)
        if (courseNode != null) {
            viewModel.currentShortVideo().value = courseNode
        }
        val lastProgress = courseEntity.progress
        if (lastProgress in 1..duration) {
            playerControl.seekTo(courseEntity.progress)
        } else {
            playerControl.seekTo(watchProgress)
        }
    }

    /**
     * 表情数量与总长度超限时拒绝输入
     */
    private fun filterEmoji(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence {
        // Both sides are measured with getAvatarCount. The kept text counts its length minus
        // element 1 plus element 0, and the incoming text counts its length minus element 1 plus
        // element 0.
        val destCount = SpanResource.getAvatarCount(dest.toString())
        val destLength = dest.toString().length - destCount[1] + destCount[0]
        val sourceCount = SpanResource.getAvatarCount(source.toString())
        val sourceLength = source.toString().length - sourceCount[1]
        val sourceAvatars = sourceCount[0]
        // Returning "" drops the insertion and returning source accepts it unchanged. For example,
        // 18 existing plus 3 incoming element-0 items gives 21, over 20, so the input is dropped.
        // A combined length over 512 is also dropped.
        return if (destCount[0] + sourceAvatars > 20 || destLength + (sourceLength + sourceAvatars) > 512) {
            ""
        } else source
    }

    private fun containsVideoView(view: View): Boolean {
        // A depth-first search through child views. Any non-group view returns false, and the
        // first IjkVideoView found returns true.
        return if (view is ViewGroup) {
            if (view is IjkVideoView) {
                true
            } else {
                view.children.any {
                    containsVideoView(it)
                }
            }
        } else {
            false
        }
    }

    private fun initListeners() {
        // The page finishes as soon as the login-success broadcast arrives.
        loginReceiver = LoginSuccessReceiver(object : LoginCallback {
            override fun onLoginSuccess() {
                finish()
            }
        })
        val filter = IntentFilter()
        filter.addAction(BroadcastActions.loginSuccessAction())
        registerReceiver(loginReceiver, filter)
        // chatText is trimmed before routing. The input is cleared and the keyboard hidden after
        // every tap, even when the send was refused.
        mViewBinding.btnSend.setOnClickListener {
            val message = mViewBinding.etSendMessage.chatText.trim().toString()
            if (isLiveMessage) {
                sendLiveMessage(message)
            } else {
                sendNote(message)
            }
            mViewBinding.etSendMessage.text.clear()
            hideKeyboard()
        }
        KeyboardWatcher.observe(this, object : KeyboardWatcher.OnKeyboardListener {
            // Hiding the keyboard hides the input bar and resets chatInputShown.
            override fun onKeyboardHidden(height: Int) {
                viewModel.keyboardShown().value = false
                chatInputShown = false
                mViewBinding.layoutChatInput.visibility = View.GONE
            }

            // Showing the keyboard closes the invitation dialog. It moves the chat bar just above
            // the keyboard: screen height minus keyboard height minus 49 dp, for example 2400 -
            // 900 - 147 = 1353 px at density 3.
            override fun onKeyboardShown(height: Int) {
                quizzViewModel.showInvitation().value = false
                viewModel.keyboardShown().value = true
                if (chatInputShown) {
                    val inputY = ScreenUtils.getScreenHeight(this@BFFragmentVideoLandActivity) - height -
                            ScreenUtils.dp2px(this@BFFragmentVideoLandActivity, 49f)
                    mViewBinding.layoutChatInput.y = inputY
                }
            }
        }, viewModel.isLand().value == true)
        mViewBinding.etSendMessage.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // The length is capped at 30, so the counter never goes below 0. For example, 27
                // characters leave 3, shown in the ff7767 color because 3 is 5 or less.
                var length = 0
                if ((editable?.length ?: 0) > 30) {
                    length = 30
                } else if (editable != null) {
                    length = editable.length
                }
                val remain = 30 - length
                mViewBinding.tvTextCount.setTextColor(
                    ContextCompat.getColor(
                        this@BFFragmentVideoLandActivity,
                        if (remain <= 5) R.color.color_value_ff7767 else R.color.color_value_999999
                    )
                )
                mViewBinding.tvTextCount.text = remain.toString()
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        //礼物动画需排队，播完后播放下一个
        mViewBinding.lottieGift.addAnimatorListener(object : Animator.AnimatorListener {
            // When an animation ends, the oldest queued URL, if any, is taken and played.
            override fun onAnimationEnd(animation: Animator) {
                val queue = GiftAnimationQueue.pendingUrls()
                if (!queue.isEmpty()) {
                    playGiftAnimation(queue.removeAt(0))
                }
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {}
        })
        // The event name reflects the state before the toggle: "shouqi" when collapsing and
        // "zhankai" when expanding. The label, the small window's visibility and the control
        // fragment then follow the new state.
        mViewBinding.tvCollapsed.setOnClickListener {
            EventTracker.trackEvent(
                if (CourseUtils.isPoint(courseEntity)) {
                    if (isWindowExpanded) "click_shouqi_replay" else "click_zhankai_replay"
                } else {
                    if (isWindowExpanded) "click_shouqi_live" else "click_zhankai_live"
                },
                if (CourseUtils.isPoint(courseEntity)) "replay_page" else "liveplay_page"
            )
            isWindowExpanded = !isWindowExpanded
            mViewBinding.tvCollapsed.text =
                getString(if (isWindowExpanded) R.string.bf_land_collapsed else R.string.bf_land_expanded)
            mViewBinding.activityNewVideoRlWindowLayout.visibility =
                if (isWindowExpanded) View.VISIBLE else View.GONE
            controlFragment.setWindowExpanded(isWindowExpanded)
        }
    }

    /**
     * 横竖屏切换时重置礼物动画
     */
    private fun resetGiftAnimation(isFullScreen: Boolean) {
        // A running animation is cancelled and hidden, and the next queued URL starts. Sizing then
        // follows orientation: wrap width and match height in landscape, match width and wrap
        // height in portrait.
        if (mViewBinding.lottieGift.isAnimating) {
            mViewBinding.lottieGift.cancelAnimation()
            mViewBinding.lottieGift.visibility = View.GONE
            val queue = GiftAnimationQueue.pendingUrls()
            if (!queue.isEmpty()) {
                playGiftAnimation(queue.removeAt(0))
            }
        }
        val lp = mViewBinding.lottieGift.layoutParams
        lp.width = if (isFullScreen)
            ViewGroup.LayoutParams.WRAP_CONTENT
        else
            ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = if (isFullScreen)
            ViewGroup.LayoutParams.MATCH_PARENT
        else
            ViewGroup.LayoutParams.WRAP_CONTENT
        mViewBinding.lottieGift.layoutParams = lp
    }

    /**
     * 播放全屏礼物动画
     */
    private fun playGiftAnimation(fileUrl: String?) {
        // Visibility is restored first, since the reset step may have hidden the view. Load or
        // play failures are only logged.
        try {
            if (mViewBinding.lottieGift.visibility == View.GONE) {
                mViewBinding.lottieGift.visibility = View.VISIBLE
            }
            mViewBinding.lottieGift.setAnimationFromUrl(fileUrl)
            mViewBinding.lottieGift.playAnimation()
        } catch (e: Exception) {
            Log.e("FragmentVideoLand", "全屏动效播放失败url:$fileUrl")
        }
    }

    /**
     * 离开时弹出选择学习弹窗
     */
    private fun showChooseStudyDialog() {
        // The study dialog needs a positive first knowledge-node id from the current short video
        // and a positive course id.
        val courseNode = viewModel.currentShortVideo().value
        val nodeId = courseNode?.knowledgeNodeList?.get(0)?.knowledgeNodeId
        if (nodeId != null && nodeId > 0) {
            if (courseEntity.courseId > 0) {
                ChooseStudyDialog.show(this, courseEntity.courseId, nodeId)
            }
        }
    }

    /**
     * 等待播放器取得时长
     */
    private suspend fun waitDuration(): Int = withContext(Dispatchers.IO) {
        // Polls every 100 ms on the IO dispatcher until the player reports a positive duration.
        // delay is cancellable, so the wait ends when the lifecycle scope is cancelled.
        while (playerControl.duration <= 0) {
            delay(100)
        }
        playerControl.duration
    }

    /**
     * 加载中状态
     */
    private fun showLoadingState(status: Int) {
        // Status 0 gets the on-demand images and tips with no hint. Statuses 1, 3 and 4 get the
        // live images and show the hint. Any other value leaves the layout as inflated.
        when (status) {
            0 -> {
                mViewBinding.layoutLoading.ivLoading.setImageResource(R.drawable.new_video_point_loading)
                mViewBinding.ivPptLoading.setImageResource(R.drawable.new_video_point_teacher_ppt_loading)
                mViewBinding.layoutLoading.tvLoadingTips.text = getString(R.string.bf_course_tips_1)
                mViewBinding.layoutLoading.tvLoadingHint.visibility = View.GONE
            }
            1, 3, 4 -> {
                mViewBinding.layoutLoading.ivLoading.setImageResource(R.drawable.new_video_onlive_loading)
                mViewBinding.ivPptLoading.setImageResource(R.drawable.new_video_onlive_teacher_ppt_loading)
                mViewBinding.layoutLoading.tvLoadingTips.text = getString(R.string.bf_course_tips_2)
                mViewBinding.layoutLoading.tvLoadingHint.visibility = View.VISIBLE
            }
        }
    }

    private fun onQuizPaperReady(paper: QuizzesPaperEntity?) {
    }

    inner class PipBroadcast : BroadcastReceiver() {
        /**
         * Finishes only for this action and only while PiP mode is recorded as true.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "com.zenvetia.course.FINISH_NEW_PIP_ACTION"
                && playerControl.liveState().pipMode().value == true
            ) {
                finish()
            }
        }
    }

    /**
     * 登录成功广播接收
     */
    class LoginSuccessReceiver(
        private var callback: LoginCallback? = null
    ) : BroadcastReceiver() {
        /**
         * Forwards only the login-success action to the optional callback. A null callback ignores
         * it.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == BroadcastActions.loginSuccessAction()) {
                callback?.onLoginSuccess()
            }
        }
    }

    /**
     * Implemented in initListeners to finish the page after login.
     */
    interface LoginCallback {
        fun onLoginSuccess()
    }

    /**
     * Implemented in showViewAllFreeCourseDialog to reset state when the free-course dialog
     * closes.
     */
    interface ViewAllFreeCourseCallback {
        fun onDismiss()
    }
}
