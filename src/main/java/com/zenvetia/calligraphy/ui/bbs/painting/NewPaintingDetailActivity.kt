/*
 * Shows paintings in a pager and lets the user save or download their images and play background
 * music while browsing. LiveData events from NewPaintingDetailViewModel start the save and
 * download paths: a Wi-Fi check, then a storage permission check through the permissions
 * dispatcher, then parallel image saves in reqPremission. The bgmIndex value drives a single
 * MediaPlayer, and its completion listener moves bgmIndex on, so tracks follow one another. The
 * isMusicPlaying flag is shared by the player callbacks, the icon click, the lifecycle methods and
 * the rotating icon animator. onCreate must set up the binding and adapter before bindListeners
 * registers the observers.
 */
package com.zenvetia.calligraphy.ui.bbs.painting

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.animation.LinearInterpolator
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.zenvetia.calligraphy.base.CoreApplication
import com.zenvetia.calligraphy.base.BaseActivity
import com.zenvetia.calligraphy.base.CommonLoadingDialog
import com.zenvetia.calligraphy.ui.bbs.BbsViewModelFactories
import com.zenvetia.calligraphy.ui.bbs.SaveSuccessDialog
import com.zenvetia.calligraphy.utils.AndroidUtils
import com.zenvetia.calligraphy.utils.CollectionUtils
import com.zenvetia.calligraphy.base.CommonDialog
import com.zenvetia.calligraphy.utils.EventTracker
import com.zenvetia.calligraphy.utils.PermissionTipHelper
import com.zenvetia.calligraphy.utils.ToastUtils
import com.zenvetia.calligraphy.utils.safeShow
import com.zenvetia.calligraphy.utils.ImageSaveUtils.saveImage
import com.zenvetia.module.bbs.R
import com.zenvetia.module.bbs.databinding.ActivityPaintingDetailNewBinding
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils

class NewPaintingDetailActivity : BaseActivity() {

    /**
     * The view model is built by the shared BBS factory the first time it is read, which happens
     * in onCreate when it is handed to the binding.
     */
    private val viewModel: NewPaintingDetailViewModel by viewModels {
        BbsViewModelFactories.newPaintingDetailFactory(this)
    }

    /**
     * Holds the animator that spins the music icon, or null when none is running.
     * startMusicAnimator checks it so that a second animator is not stacked on top of one already
     * spinning.
     */
    private var musicAnimator: ValueAnimator? = null
    private lateinit var binding: ActivityPaintingDetailNewBinding
    private lateinit var pagerAdapter: NewPaintingDetailPagerAdapter

    /**
     * Created on first use in bindListeners. The same instance is reset for each track and
     * released in onDestroy.
     */
    private val mediaPlayer: MediaPlayer by lazy {
        MediaPlayer()
    }

    /**
     * Request code passed to startActivityForResult when the app settings screen is opened from
     * the permission-denied dialog.
     */
    private val requestCode = 1001


    /**
     * Builds a fresh animator from 0 to 360 degrees unless one is already running, and stores it
     * in musicAnimator so stopMusicAnimator can pause it.
     */
    private fun startMusicAnimator() {
        val value = musicAnimator
        if (value != null && value.isRunning) {
            return
        }
        val animator = ValueAnimator.ofFloat(0f, 360f)
        musicAnimator = animator
        animator.interpolator = LinearInterpolator()
        animator.duration = 5000
        animator.addUpdateListener { animation ->
            if (viewModel.isMusicPlaying().value != true) {
                return@addUpdateListener
            }
            val angle = animation.animatedValue as Float
            // Rotation is posted to the view's queue. The reset to 0 in the isMusicPlaying
            // observer is posted the same way, so it lands after any pending angle.
            binding.musicIcon.post {
                binding.musicIcon.rotation = angle
            }
        }
        // Repeats forever, giving one full turn every 5 seconds until the animator is paused.
        animator.repeatCount = ValueAnimator.INFINITE
        animator.start()
    }

    /**
     * Pauses the animator and drops the reference, so the next start builds a new animator that
     * begins again at 0 degrees.
     */
    private fun stopMusicAnimator() {
        musicAnimator?.pause()
        musicAnimator = null
    }

    /**
     * A single non-cancelable loading dialog is reused for every save. reqPremission checks
     * isShowing so it is not shown twice.
     */
    private val loadingDialog: DialogFragment by lazy {
        CommonLoadingDialog.newInstance(
            message = CoreApplication.getContext()
                .getString(R.string.NewPaintingDetailActivity_string_saving),
            cancelable = false
        )
    }

    /**
     * Entry point that the permissions dispatcher calls once storage access is granted. It saves
     * every URL in a parallel child coroutine, waits for all of them, then shows either the
     * success dialog and toast or the failure toast.
     */
    fun reqPremission(urlList: ArrayList<String>) {
        lifecycleScope.launch {
            if (loadingDialog.dialog?.isShowing != true) {
                loadingDialog.safeShow(supportFragmentManager)
            }

            // Shared by all the save coroutines. lifecycleScope runs them on the main dispatcher,
            // so their writes do not interleave. A single false result is enough to report failure
            // for the whole batch.
            var saveSuccess = true
            val deferredList = urlList.map {
                async {
                    val saved = saveImage(this@NewPaintingDetailActivity, it)
                    if (!saved) {
                        saveSuccess = false
                        // Cancels only this child job. The other saves keep running, and the
                        // parent launch continues past joinAll.
                        cancel()
                    }
                }
            }
            // Waits for every child, including cancelled ones, before the dialog is dismissed and
            // the outcome is reported.
            deferredList.joinAll()

            // The dialog is dismissed only if it is attached, and state loss is allowed so a save
            // that finishes late can still close it.
            if (loadingDialog.isAdded) {
                loadingDialog.dismissAllowingStateLoss()
            }
            if (saveSuccess) {

                // Tapping the success dialog's action closes it and shares the current page, but
                // only when that page is a PaintingDetailFragment.
                SaveSuccessDialog.newInstance {
                    it.dismissAllowingStateLoss()

                    val currentFragment = pagerAdapter.currentFragment()
                    if (currentFragment is PaintingDetailFragment) {
                        currentFragment.sharePainting()
                    }

                    EventTracker.track("click_minghuashangxi_datu_ydshare", "pic_detail_page")
                }.show(supportFragmentManager, "SaveSuccessDialog")

                EventTracker.track("minghuashangxi_datu_ydshare_show", "pic_detail_page")
                ToastUtils.showSuccess(
                    this@NewPaintingDetailActivity,
                    CoreApplication.getContext().getString(R.string.NewPaintingDetailActivity_string_already_save_to_album)
                )

            } else {
                ToastUtils.showFailure(
                    this@NewPaintingDetailActivity,
                    CoreApplication.getContext().getString(R.string.NewPaintingDetailActivity_string_save_failed)
                )
            }

            // Runs on success and on failure alike, whenever the view model has flagged a
            // follow-up action.
            if (viewModel.needPostSaveAction().value == true) {
                viewModel.postSaveAction()
            }
        }
    }

    /**
     * If both storage permissions are already held, the dispatcher check runs at once. Otherwise
     * an explanatory tip is shown first, and the same check runs from its callback. The check then
     * calls reqPremission with the list.
     */
    private fun downloadWithPermission(list: ArrayList<String>) {
        if (PermissionUtils.hasSelfPermissions(
                this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            NewPaintingDetailActivityPermissionsDispatcher.reqPremissionWithPermissionCheck(this, list)
        } else {
            PermissionTipHelper.showPermissionTip(this) {
                NewPaintingDetailActivityPermissionsDispatcher.reqPremissionWithPermissionCheck(this, list)
            }
        }
    }

    /**
     * Used only for download events. Saving goes straight to downloadWithPermission, with no
     * network prompt.
     */
    private fun checkNetworkAndDownload(list: ArrayList<String>) {

        val connectivityManager =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // Not on Wi-Fi: ask before downloading, showing the total size when the URLs carry it
        if (networkInfo == null || !networkInfo.isConnected || networkInfo.type != ConnectivityManager.TYPE_WIFI) {
            // Adds up the "size" query value of each URL. For example, "?size=2.5" and "?size=1.5"
            // give 4.0. A missing or non-numeric size counts as 0 because the parse exception is
            // caught.
            val totalSize = list
                .map {
                    try {
                        Uri.parse(it)?.getQueryParameter("size")?.toFloat() ?: 0f
                    } catch (e: Exception) {
                        0f
                    }
                }
                .sum()

            // With a positive total the prompt includes the size. Otherwise it falls back to the
            // generic download message.
            val message = if (totalSize > 0f) {
                CoreApplication.getContext()
                    .getString(
                        R.string.NewPaintingDetailActivity_string_download_big_pic,
                        totalSize
                    )
            } else {
                CoreApplication.getContext()
                    .getString(R.string.NewPaintingDetailActivity_string_download_pic)
            }

            CommonDialog.Builder(this)
                .setMessage(message)
                .setNegativeText(
                    CoreApplication.getContext().getString(R.string.NewPaintingDetailActivity_string_cancel)
                )
                .setPositiveText(
                    CoreApplication.getContext().getString(R.string.NewPaintingDetailActivity_string_download)
                )
                .setPositiveClick { downloadWithPermission(list) }
                .build()
                .show()
            return
        }

        // On a connected Wi-Fi network the download starts with no prompt.
        downloadWithPermission(list)
    }

    /**
     * Explains that downloading needs storage permission, filling in the app name. Its positive
     * button sends the user to this app's system settings page.
     */
    fun showPermissionDeniedDialog() {
        CommonDialog.Builder(this)
            .setTitleRes(R.string.NewPaintingDetailActivity_string_please_give_right)
            .setMessage(
                CoreApplication.getContext()
                    .getString(
                        R.string.NewPaintingDetailActivity_string_because_no_right_can_not_download,
                        AndroidUtils.getAppName(this)
                    )
            )
            .setMessageGravity(Gravity.START)
            .setPositiveTextRes(R.string.NewPaintingDetailActivity_string_sure)
            .setPositiveClick {
                Intent().apply {
                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    // The "package" scheme with this app's package name makes the settings screen
                    // open this app's details.
                    data = Uri.fromParts("package", packageName, null)
                    startActivityForResult(this, requestCode)
                }
            }
            .setNegativeTextRes(R.string.NewPaintingDetailActivity_string_cancel)
            .build()
            .show()
    }

    /**
     * Rationale dialog for the permission request. Only the positive button calls proceed(), which
     * goes on to the system permission prompt.
     */
    fun showPermissionRationale(request: PermissionRequest) {
        CommonDialog.Builder(this)
            .setTitleRes(R.string.NewPaintingDetailActivity_string_please_give_right)
            .setMessageRes(R.string.NewPaintingDetailActivity_string_we_need_right)
            .setMessageGravity(Gravity.START)
            .setPositiveTextRes(R.string.NewPaintingDetailActivity_string_sure)
            .setPositiveClick {
                request.proceed()
            }
            .setNegativeTextRes(R.string.NewPaintingDetailActivity_string_cancel)
            .build()
            .show()
    }

    /**
     * Passes the start position from the intent (default 0) to the view model, together with the
     * pager's middle index. 1073741823 is Int.MAX_VALUE / 2, the same item onCreate jumps to.
     */
    private fun initPagePosition() {
        val position = intent.getIntExtra(
            "bundleDataExt", 0
        )
        viewModel.initPosition(position, 1073741823)
    }

    private fun bindListeners() {

        binding.backButton.setOnClickListener {
            finish()
        }

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Every selection is reported to the view model, and pageChanged is set to true each
            // time.
            override fun onPageSelected(position: Int) {
                viewModel.onPageSelected(position)
                viewModel.pageChanged().value = true
            }
        })

        // The previous and next buttons move by exactly one page with smooth scrolling. Starting
        // at the middle index leaves room in both directions.
        binding.previousButton.setOnClickListener {
            binding.viewPager.setCurrentItem(binding.viewPager.currentItem - 1, true)
        }

        binding.nextButton.setOnClickListener {
            binding.viewPager.setCurrentItem(binding.viewPager.currentItem + 1, true)
        }

        // Null or empty lists are ignored by both observers. Saving skips the Wi-Fi prompt, while
        // downloading goes through checkNetworkAndDownload.
        viewModel.saveImagesEvent().observe(this) {
            if (!it.isNullOrEmpty()) {
                downloadWithPermission(it)
            }
        }

        viewModel.downloadImagesEvent().observe(this) {
            if (!it.isNullOrEmpty()) {
                checkNetworkAndDownload(it)
            }
        }

        // hasBgm is true exactly when the URL list is non-empty.
        viewModel.bgmUrls().observe(this) {
            viewModel.hasBgm().value = !CollectionUtils.isEmpty(it)
        }

        // When a track ends, bgmIndex is raised by one. This fires the bgmIndex observer, which
        // loads the next track. A null index stays null.
        mediaPlayer.setOnCompletionListener {
            viewModel.bgmIndex().let { position ->
                viewModel.bgmIndex().value = position.value?.plus(1)
            }
        }

        // Playback starts only while the activity is in the foreground. Otherwise the player stays
        // prepared and isMusicPlaying is left unchanged.
        mediaPlayer.setOnPreparedListener {
            if (isForeground) {
                viewModel.isMusicPlaying().value = true
                mediaPlayer.start()
            }
        }

        // A negative index means no track is chosen. The index wraps around the list, so with 3
        // URLs index 5 picks URL 2 (5 % 3).
        viewModel.bgmIndex().observe(this) {
            if (it < 0) {
                return@observe
            }

            val bgmUrl = viewModel
                .bgmUrls().value
                ?.get(it % (viewModel
                    .bgmUrls().value?.size ?: 1))
            Log.e("PaintingBgm", "bgm:$bgmUrl")
            // reset returns the player to its idle state, which setDataSource requires on a player
            // that was already used.
            mediaPlayer.reset()
            mediaPlayer.setDataSource(bgmUrl)
            // Preparing is asynchronous. Playback begins in the prepared listener.
            mediaPlayer.prepareAsync()
        }

        // Toggles playback. Pausing always works. Playing needs a non-empty URL list, and the
        // player is resumed only when a track index is set, although the flag turns true either
        // way.
        binding.musicIcon.setOnClickListener {
            if (viewModel.isMusicPlaying().value == true) {
                viewModel.isMusicPlaying().value = false
                mediaPlayer.pause()
            } else {
                if (viewModel.bgmUrls().value?.isNotEmpty() != true) {
                    return@setOnClickListener
                }
                viewModel.isMusicPlaying().value = true

                val position = viewModel
                    .bgmIndex().value

                if ((position ?: -1) >= 0) {
                    mediaPlayer.start()
                }
            }
        }

        // Swaps the icon and starts or stops the spin to match the flag. In the off branch, the
        // icon swap and rotation reset are posted so they run after any rotation updates still in
        // the queue.
        viewModel.isMusicPlaying().observe(this) {
            if (it == true) {
                binding.musicIcon
                    .setImageResource(R.drawable.activity_new_painting_detail_icon_music)

                startMusicAnimator()
            } else {
                binding.musicIcon.post {
                    binding.musicIcon
                        .setImageResource(R.drawable.activity_new_painting_detail_icon_nomusic)
                    binding.musicIcon.rotation = 0f
                    Log.e("PaintingBgm", "stopMusicAnimator")

                }
                stopMusicAnimator()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_painting_detail_new)

        // The binding is created before super.onCreate is called.
        super.onCreate(savedInstanceState)

        // Makes the binding observe LiveData with this activity's lifecycle, so layout expressions
        // that use the view model stay current.
        binding.setLifecycleOwner(this)
        binding.setViewModel(viewModel)

        pagerAdapter = NewPaintingDetailPagerAdapter(supportFragmentManager)
        binding.viewPager.adapter = pagerAdapter
        // Start in the middle so the pager can be swiped both ways
        binding.viewPager.setCurrentItem(1073741823)

        // The page change listener is attached only after the jump to the middle item, so that
        // initial jump does not reach viewModel.onPageSelected.
        bindListeners()
        initPagePosition()
        // The daily card dialog opens only when the caller asked for it through createIntent.
        if (intent.getBooleanExtra("bundleDataExt1", false)) {
            PaintingDailyCardDialog().show(supportFragmentManager, "PaintingDailyCardDialog")
        }

        // Records the page view, with the starting position sent as a string.
        EventTracker.track(
            "pic_detail_page_show",
            "pic_detail_page",
            intent.getIntExtra("bundleDataExt", 0).toString()
        )
    }


    companion object {
        /**
         * Writes the two extras that onCreate reads. If showDailyCard is passed as null,
         * getBooleanExtra reads it back as its default, false.
         */
        fun createIntent(context: Context, position: Int, showDailyCard: Boolean? = false): Intent {
            return Intent().apply {
                setClass(context, NewPaintingDetailActivity::class.java)
                putExtra("bundleDataExt", position)
                putExtra("bundleDataExt1", showDailyCard)
            }
        }
    }

    /**
     * Stops and releases the player and cancels the icon animator when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer.stop()
        mediaPlayer.release()
        musicAnimator?.cancel()
    }

    /**
     * Pauses the player without clearing isMusicPlaying, so onResume can tell that playback should
     * start again.
     */
    override fun onPause() {
        super.onPause()
        if (mediaPlayer.isPlaying) {
            mediaPlayer.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        // Playback paused in onPause starts again here, after a stop or a pause alone.
        if (viewModel.isMusicPlaying().value == true) {
            mediaPlayer.start()
        }
    }

    /**
     * Hands the permission result to the dispatcher, which decides whether to call reqPremission.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        NewPaintingDetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults)
    }


}
