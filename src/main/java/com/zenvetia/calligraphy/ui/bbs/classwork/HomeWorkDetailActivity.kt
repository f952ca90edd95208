/*
 * Shows one homework assignment and lets the user attach either one audio recording or one short
 * video as the answer, then submits it as a post. The companion builders pack a mode ordinal and
 * ids into the intent, the lazy fields read them back, and loadData picks the matching loader on
 * HomeWorkDetailViewModel, whose homeworkDetail fills the header texts. The chosen attachment
 * lives in that view model as mediaType, soundRecord and selectedVideo. The mediaType observer
 * switches which views are visible, and updateSubmitEnabled is called by hand after each change to
 * the other two. Submission goes through SendPostViewModel, whose postIdResult and sendFailed
 * observers close the wait dialog and, on success, open the new post and finish this screen.
 */
package com.zenvetia.calligraphy.ui.bbs.classwork

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import cn.jzvd.Jzvd
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.huantansheng.easyphotos.Builder.AlbumBuilder
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.zenvetia.calligraphy.base.BaseActivity
import com.zenvetia.calligraphy.base.PickerOptions
import com.zenvetia.calligraphy.ui.bbs.BbsViewModelFactories
import com.zenvetia.calligraphy.ui.bbs.postdetail.PostDetailActivity
import com.zenvetia.calligraphy.ui.bbs.send.SendPostViewModel
import com.zenvetia.calligraphy.ui.bbs.send.bean.ImageBean
import com.zenvetia.calligraphy.ui.bbs.send.bean.SendPostSkipBean
import com.zenvetia.calligraphy.ui.bbs.sound.HomeworkRecordSoundDialog
import com.zenvetia.calligraphy.ui.bbs.sound.SoundPlayer
import com.zenvetia.calligraphy.ui.bbs.sound.SoundRecord
import com.zenvetia.calligraphy.utils.AndroidUtils
import com.zenvetia.calligraphy.utils.EventTracker
import com.zenvetia.calligraphy.utils.ScreenUtils
import com.zenvetia.calligraphy.utils.ToastUtils
import com.zenvetia.calligraphy.utils.getLayoutInflate
import com.zenvetia.module.bbs.databinding.ActivityHomeworkDetailBinding
import java.io.File

class HomeWorkDetailActivity : BaseActivity() {
    companion object {
        /**
         * Builds a BFCLASS intent; classId is stored under "bundleDataExt2", so
         * freeFromClassCataId reads it back, and the entity is stored as a parcelable under
         * "bundleDataExt3".
         */
        fun newBfClassIntent(context: Context, classId: Int, bfInfoEntity: ClassWorkEntityObject): Intent {
            val intent = Intent()
            intent.putExtra("bundleData", HomeworkMode.BFCLASS.ordinal)
            intent.putExtra("bundleDataExt2", classId)
            intent.putExtra("bundleDataExt3", bfInfoEntity)
            intent.setClass(context, HomeWorkDetailActivity::class.java)
            return intent
        }

        /**
         * Builds a FREE intent whose four ids each use the extra key read by the lazy field of the
         * same meaning.
         */
        fun newFreeIntent(context: Context, freeFromClassCataId: Int, currentItemId: Int, classTypeId: Int, classCataId: Int): Intent {
            val intent = Intent()
            intent.putExtra("bundleData", HomeworkMode.FREE.ordinal)
            intent.putExtra("bundleDataExt2", freeFromClassCataId)
            intent.putExtra("bundleDataExt1", currentItemId)
            intent.putExtra("bundleDataExt5", classTypeId)
            intent.putExtra("bundleDataExt6", classCataId)
            intent.setClass(context, HomeWorkDetailActivity::class.java)
            return intent
        }

        /**
         * Builds a PAID intent that sets only the class id and item id, so the FREE and BFCLASS
         * extras read back as 0 or null.
         */
        fun newPaidIntent(context: Context, classIdExt: Int, currentItemId: Int): Intent {
            val intent = Intent()
            intent.putExtra("bundleData", HomeworkMode.PAID.ordinal)
            intent.putExtra("bundleDataExt", classIdExt)
            intent.putExtra("bundleDataExt1", currentItemId)
            intent.setClass(context, HomeWorkDetailActivity::class.java)
            return intent
        }
    }

    /**
     * Each extra is read once, on first use; a missing int extra yields 0, and a missing mode
     * yields 0, which is the ordinal of the first HomeworkMode entry.
     */
    private val homeworkMode by lazy {
        intent.getIntExtra("bundleData", 0)
    }
    private val paidFromClassIdExt by lazy {
        intent.getIntExtra("bundleDataExt", 0)
    }
    private val currentItemId by lazy {
        intent.getIntExtra("bundleDataExt1", 0)
    }
    private val freeFromClassCataId by lazy {
        intent.getIntExtra("bundleDataExt2", 0)
    }
    /**
     * Null when the activity was started by the PAID or FREE builder.
     */
    private val bfClassInfo by lazy {
        intent.getParcelableExtra<ClassWorkEntityObject>("bundleDataExt3")
    }
    private val classTypeId by lazy {
        intent.getIntExtra("bundleDataExt5", 0)
    }
    private val classCataId by lazy {
        intent.getIntExtra("bundleDataExt6", 0)
    }

    private val viewModel: HomeWorkDetailViewModel by viewModels { BbsViewModelFactories.provideHomeWorkDetailFactory(this) }
    private val sendPostViewModel: SendPostViewModel by viewModels()
    //相册选择的请求码
    private val requestCode = 2
    private lateinit var binding: ActivityHomeworkDetailBinding

    /**
     * The binding is inflated and set as content before super.onCreate, so the views exist before
     * loadData attaches listeners and observers to them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivityHomeworkDetailBinding.inflate(getLayoutInflate())
        setContentView(binding.root)
        super.onCreate(savedInstanceState)

        loadData()
        // The inline player's own fullscreen and back buttons are hidden; the larger view is the
        // layoutVideoFull overlay, opened from ivOpenFullscreen.
        binding.viewVideo.fullscreenButton.visibility = View.GONE
        binding.viewVideo.backButton.visibility = View.GONE

        EventTracker.trackEvent("app30", "jiaozuoye_page")
    }


    /**
     * Starts the load for the current mode and wires every click listener and observer; it is
     * called once, from onCreate.
     */
    private fun loadData() {
        // A mode matching none of the three ordinals starts no load, and the header stays empty.
        when(homeworkMode){
            HomeworkMode.PAID.ordinal->{  //付费班级
                viewModel.loadPaidHomework(paidFromClassIdExt, currentItemId)
            }

            HomeworkMode.FREE.ordinal->{   //免费班级
                viewModel.loadFreeHomework(freeFromClassCataId, currentItemId, classTypeId, classCataId)
            }

            HomeworkMode.BFCLASS.ordinal -> {
                viewModel.loadBfClassHomework(freeFromClassCataId, bfClassInfo)
            }
        }

        binding.ivBack.setOnClickListener {
            onBackPressed()
        }

        //打开录制音频弹窗
        binding.layoutMic.setOnClickListener {
            // The dialog reports a finished recording through onRecordSaved; setting mediaType to
            // 1 hides both pickers, so a video cannot be added alongside the recording.
            HomeworkRecordSoundDialog
                .newInstance(object :HomeworkRecordSoundDialog.RecordSoundListener{
                    override fun onRecordSaved(record: SoundRecord) {
                        viewModel.mediaType().value = 1
                        viewModel.soundRecord().value = record
                        binding.viewSound.setRecord(record)

                        updateSubmitEnabled()
                    }
                })
                .show(supportFragmentManager, "HomeworkRecordSoundDialog")

            EventTracker.trackEvent("app31", "jiaozuoye_page")

        }

        binding.layoutVideo.setOnClickListener {
            //调用相册(选择)
            openPhotoPicker()
            EventTracker.trackEvent("app32", "jiaozuoye_page")
        }

        // Playback is stopped before the file is deleted. If no record is set, File(null) throws,
        // the catch swallows it, and the state is cleared anyway.
        binding.ivDeleteSound.setOnClickListener {
            if (SoundPlayer.getInstance().isPlaying()) SoundPlayer.getInstance().stop()
            try {
                File(viewModel.soundRecord().value?.path()).delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            viewModel.mediaType().value=null
            viewModel.soundRecord().value = null
            updateSubmitEnabled()
        }

        // null shows both pickers, 1 shows the sound view with its delete button, 2 shows the
        // video container; any other value leaves the views as they were.
        viewModel.mediaType().observe(this){
            when(it){
                null ->{
                    binding.layoutMic.visibility = View.VISIBLE
                    binding.layoutVideo.visibility = View.VISIBLE

                    binding.viewSound.visibility = View.GONE
                    binding.ivDeleteSound.visibility = View.GONE
                    binding.layoutVideoContainer.visibility = View.GONE
                }

                1->{
                    binding.layoutMic.visibility = View.GONE
                    binding.layoutVideo.visibility = View.GONE

                    binding.viewSound.visibility = View.VISIBLE
                    binding.ivDeleteSound.visibility = View.VISIBLE
                    binding.layoutVideoContainer.visibility = View.GONE
                }

                2->{
                    binding.layoutMic.visibility = View.GONE
                    binding.layoutVideo.visibility = View.GONE

                    binding.viewSound.visibility = View.GONE
                    binding.ivDeleteSound.visibility = View.GONE
                    binding.layoutVideoContainer.visibility = View.VISIBLE
                }
            }
        }

        viewModel.homeworkDetail().observe(this) {
            binding.layoutHeader.tvTitle.text = it.title()
            binding.layoutHeader.tvSummary.text = it.summary()
            binding.layoutHeader.tvSubtitle.text = it.subtitle()
            binding.tvContent.text = it.content()
            binding.tvRemark.text = it.remark()

            // The content text and its heading are hidden together when content is null or empty.
            if (!it.content().isNullOrEmpty()) {
                binding.tvContent.visibility = View.VISIBLE
                binding.tvContentTitle.visibility = View.VISIBLE
            }else{
                binding.tvContent.visibility = View.GONE
                binding.tvContentTitle.visibility = View.GONE
            }
        }

        // Only the view model state is cleared; the inline player keeps its old source until
        // onVideoSelected calls setUp again.
        binding.ivDeleteVideo.setOnClickListener {
            viewModel.mediaType().value = null
            viewModel.selectedVideo().value = null
            updateSubmitEnabled()
        }

        binding.ivOpenFullscreen.setOnClickListener {
            binding.viewVideo.startVideo()
            binding.layoutVideoFull.visibility = View.VISIBLE
        }

        // Like ivCloseFullscreen, this closes the overlay and, if the video is playing, clicks the
        // Jzvd start button, which pauses it.
        binding.viewVideo.backButton.setOnClickListener {
            if(binding.layoutVideoFull.isVisible) binding.layoutVideoFull.visibility = View.GONE
            if(binding.viewVideo.state == Jzvd.STATE_PLAYING)
                binding.viewVideo.startButton.performClick()
        }

        binding.ivCloseFullscreen.setOnClickListener {
            if(binding.layoutVideoFull.isVisible) binding.layoutVideoFull.visibility = View.GONE
            if(binding.viewVideo.state == Jzvd.STATE_PLAYING)
                binding.viewVideo.startButton.performClick()
        }

        // A video wins over a recording when both are set. multiType is 2 for video and 1 for
        // audio, and only audio carries audioTime. With neither set, a toast asks for one and
        // nothing is sent.
        binding.btnSubmit.setOnClickListener {
            val imageBean: ImageBean
            if(viewModel.selectedVideo().value != null){
                val photoBean = viewModel.selectedVideo().value!!
                imageBean = ImageBean().apply {
                    filePath = photoBean.path
                    multiType = 2
                    uploadServer = 0
                }
            }else if(viewModel.soundRecord().value != null){
                val soundRecord = viewModel.soundRecord().value!!
                imageBean = ImageBean().apply {
                    filePath = soundRecord.path()
                    audioTime = soundRecord.duration()
                    multiType = 1
                    uploadServer = 0
                }
            }else{
                ToastUtils.show(this, "请选择视频或音频")
                return@setOnClickListener
            }

            // The homework fields come from homeworkDetail and are null if the detail has not
            // loaded yet; every mode other than PAID, BFCLASS included, is sent as "FREE".
            val sendPostSkipBean = SendPostSkipBean(
                paidFromClassIdExt,
                currentItemId.toString(),
                viewModel.homeworkDetail().value?.homeworkId()?.toString(),
                if (homeworkMode == HomeworkMode.PAID.ordinal) "PAID" else "FREE",
                viewModel.homeworkDetail().value?.subtitle(),
                viewModel.homeworkDetail().value?.title(),
                viewModel.homeworkDetail().value?.skuId()?.toString(),
                viewModel.homeworkDetail().value?.spuId()?.toString(),
                viewModel.homeworkDetail().value?.contentId())
            // This wait dialog is paired with dismissWaitCountDialog in both the postIdResult and
            // sendFailed observers.
            showWaitCountDialog()

            // The text typed in etContent is sent along with the attachment.
            sendPostViewModel.sendHomework(sendPostSkipBean , imageBean, binding.etContent.editableText.toString())

            // The last argument is "1" when a video was submitted and "0" for audio.
            EventTracker.trackEvent("app33", "jiaozuoye_page", if(viewModel.selectedVideo().value!= null) "1" else "0")
        }

        // On success the new post is opened with isFromHomework set, and this screen finishes.
        sendPostViewModel.postIdResult().observe(this, Observer {
            dismissWaitCountDialog()
            startActivity(PostDetailActivity.newIntent(this, it, isFromHomework = true))
            finish()

            EventTracker.trackEvent("app34", "shequ_detail", if(viewModel.selectedVideo().value!= null) "1" else "0")
        })

        // Only a true value closes the dialog; false or null leaves it showing.
        sendPostViewModel.sendFailed().observe(this, Observer {
            if (it == true) dismissWaitCountDialog()
        })
    }

    //选择数据(单选)
    private fun openPhotoPicker() {
        // Opens the picker for a single video under requestCode, so onActivityResult can recognise
        // the reply; the FileProvider authority is the package name plus ".fileprovider".
        AlbumBuilder
            .createAlbum(this, true, false, PickerOptions)
            .setFileProviderAuthority(AndroidUtils.getPackageName(this) + ".fileprovider")
            .setCount(1)
            .onlyVideo()
            .start(requestCode)
    }

    /**
     * 更新提交按钮可用状态
     */
    private fun updateSubmitEnabled() {
        // True when either attachment is present; nothing observes soundRecord or selectedVideo
        // for this, so every change to them must be followed by this call.
        binding.btnSubmit.isEnabled = viewModel.soundRecord().value != null || viewModel.selectedVideo().value != null
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Replies with another request code, or a non-OK result, are ignored; only the first entry
        // of the returned list is used, matching setCount(1).
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            val videoSelectResult = (data?.extras?.getParcelableArrayList<Photo>("keyOfEasyPhotosResult") as ArrayList<Photo>)[0]
            onVideoSelected(videoSelectResult)
            Log.e("duoduo", videoSelectResult.toString())
        }
    }

    // 校验时长后显示所选视频及封面
    private fun onVideoSelected(videoSelectResult: Photo) {
        // Durations are whole seconds, truncated: 120900 ms gives 120 and passes, 121000 ms gives
        // 121 and is rejected. A file whose duration cannot be read gives 0 and is accepted.
        if (videoSelectResult.path.getVideoDurationSeconds() > 120) {
            ToastUtils.show(this, "视频时长限制在120秒以内")
            return
        }
        // Setting mediaType to 2 swaps the layout to the video container; the player gets the file
        // path, while the cover is loaded from the uri.
        viewModel.selectedVideo().value = videoSelectResult
        viewModel.mediaType().value = 2
        binding.viewVideo.setUp(videoSelectResult.path, "")
        Glide
            .with(this)
            .asBitmap()
            .load(videoSelectResult.uri)
            .into(object : SimpleTarget<Bitmap>() {
                // The container takes the cover's aspect ratio; for example, a 1080x1920 bitmap
                // gives "1080:1920", within the max width set in onWindowFocusChanged.
                override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                    (binding.layoutVideoContainer.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "${bitmap.width}:${bitmap.height}"
                    binding.ivVideoCover.setImageBitmap(bitmap)
                }

            })

        updateSubmitEnabled()
    }

    /**
     * Reloads the homework each time the screen becomes visible again, including on return from
     * the video picker.
     */
    override fun onStart() {
        super.onStart()
        viewModel.refresh()
    }

    /**
     * Any audio preview stops when the screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        if (SoundPlayer.getInstance().isPlaying()) SoundPlayer.getInstance().stop()
    }

    /**
     * Back first closes the fullscreen overlay, pausing a playing video, and only leaves the
     * screen when the overlay is already hidden.
     */
    override fun onBackPressed() {
        if(binding.layoutVideoFull.isVisible){
            if(binding.viewVideo.state == Jzvd.STATE_PLAYING) binding.viewVideo.startButton.performClick()
            binding.layoutVideoFull.visibility = View.GONE
            return
        }
        super.onBackPressed()
    }

    private var isInitView = false
    /**
     * Sets the container's max width on the first focus change only, guarded by isInitView: the
     * screen width minus 30 density-scaled pixels, e.g. 1080 px at density 3 gives 1080 - 90 =
     * 990.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (!isInitView) {
            isInitView = true
            val maxWidth = ScreenUtils.getScreenWidth(this) - (ScreenUtils.getDensity() * 30).toInt()
            binding.layoutVideoContainer.setMaxWidthPx(maxWidth)
        }
    }

    /**
     * Reads the duration metadata in milliseconds and divides by 1000. The retriever is released
     * in finally, and any failure, missing metadata included, makes the result 0.
     */
    private fun String.getVideoDurationSeconds():Int {
        try {
            return MediaMetadataRetriever()
                    .run {
                        try {
                            setDataSource(this@getVideoDurationSeconds)
                            extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toInt() / 1000
                        } finally {
                            release()
                        }
                    }
        } catch (e: Exception) {
            e.printStackTrace()
            return 0
        }
    }

}
