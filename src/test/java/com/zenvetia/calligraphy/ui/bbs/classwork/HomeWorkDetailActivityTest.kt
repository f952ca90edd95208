/*
 * Exercises HomeWorkDetailActivity against StubServer. The tests cover loading homework in paid,
 * free and class modes, recording audio, picking a video from the album, and submitting a post.
 * Each test builds the activity from one of its intent factories and usually waits until the view
 * model's homework detail is loaded. The helpers click views and then drain the main looper, so
 * LiveData updates reach the layout before assertions run. Media is faked through Robolectric
 * shadows: every MediaPlayer reports 5000 ms, and each picked clip gets a duration registered
 * under its own path.
 */
package com.zenvetia.calligraphy.ui.bbs.classwork

import android.Manifest.permission.RECORD_AUDIO
import android.app.Activity.RESULT_OK
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import cn.jzvd.JzvdStd
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.huantansheng.easyphotos.ui.PickActivity
import com.zenvetia.calligraphy.ui.bbs.postdetail.PostDetailActivity
import com.zenvetia.calligraphy.ui.bbs.sound.SoundPlayer
import com.zenvetia.module.bbs.R
import hostconfig.HostConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.awt.image.BufferedImage
import java.io.File
import java.net.URL
import java.time.Duration
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class HomeWorkDetailActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    private lateinit var controller: ActivityController<HomeWorkDetailActivity>
    private val activity get() = controller.get()
    /**
     * Looked up from the activity's ViewModelProvider on each access, so it is the instance the
     * activity uses and follows the new controller after each open.
     */
    private val viewModel get() = ViewModelProvider(activity).get(HomeWorkDetailViewModel::class.java)

    @Before
    fun startServer() {
        // Set before anything starts, so every MediaPlayer created in a test reports a 5000 ms
        // duration.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(5000, 0) }
        server = StubServer.start()
        HostConfig.setBaseUrl(server.url())
    }

    @After
    fun stopServer() = server.stop()

    private fun waitFor(condition: () -> Boolean) {
        // Up to 500 polls with 60 ms sleeps, about 30 s, before timing out.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(60)
        }
        throw AssertionError("timed out")
    }

    private fun open(intent: Intent) {
        controller = Robolectric.buildActivity(HomeWorkDetailActivity::class.java, intent).setup()
        // open returns only after the first detail has loaded, so tests can check texts right
        // away.
        waitFor { viewModel.homeworkDetail().value != null }
    }

    private fun openPaid() = open(HomeWorkDetailActivity.newPaidIntent(app, 101, 7))

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
    private fun shown(id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun recordAudio(seconds: Long) {
        shadowOf(app).grantPermissions(RECORD_AUDIO)
        click(R.id.layout_mic)
        // The record dialog is found by its tag; the first click on its positive button starts
        // recording and the second stops it.
        val dialog = activity.supportFragmentManager.findFragmentByTag("HomeworkRecordSoundDialog") as DialogFragment
        val button = (dialog.dialog as AlertDialog).getButton(BUTTON_POSITIVE)
        button.performClick()
        // The looper time advanced here sets the recording length; for example, 5 s gives the 5″
        // label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun waitDialog() = activity.supportFragmentManager.findFragmentByTag("WaitCountDialog")

    /** Taps submit; the wait dialog is up before any answer can arrive. */
    private fun submit() {
        // executePendingTransactions commits the dialog without draining the looper, so no server
        // reply is handled before the check.
        activity.findViewById<View>(R.id.btn_submit).performClick()
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue(waitDialog()!!.isAdded)
    }

    /** Picks a clip of [millis] through the album: a request for code 2 answered with one Photo. */
    private fun chooseVideo(millis: Int): Photo {
        click(R.id.layout_video)
        val request = shadowOf(activity).nextStartedActivityForResult
        // Request code 2 and PickActivity identify the album request, and the result is sent back
        // against that same request intent.
        assertEquals(2, request.requestCode)
        assertEquals(PickActivity::class.java.name, request.intent.component!!.className)
        val file = File(app.cacheDir, "clip$millis.mp4")
        // A 64 by 48 PNG is written under the clip name, so the page has a frame to measure; the
        // container's ratio later becomes 64:48.
        ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file)
        // Durations are registered per path, so each millis value gets its own file name.
        ShadowMediaMetadataRetriever.addMetadata(file.path, METADATA_KEY_DURATION, millis.toString())
        val photo = Photo(Uri.fromFile(file), file.name, file.path)
        // The result key keyOfEasyPhotosResult carries a list holding the one Photo.
        shadowOf(activity).receiveResult(request.intent, RESULT_OK,
            Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", arrayListOf(photo)))
        shadowOf(Looper.getMainLooper()).idle()
        return photo
    }

    @Test
    fun eachModeLoadsItsHomeworkAndReloadsOnStart() {
        openPaid()
        assertEquals("楷书·横画", text(R.id.tv_title))
        assertEquals("第三课 横的写法", text(R.id.tv_subtitle))
        assertEquals("长横与短横的起收笔", text(R.id.tv_summary))
        assertEquals("临写《九成宫》中含长横的十个字", text(R.id.tv_content))
        assertEquals("拍摄时光线充足，字迹清晰", text(R.id.tv_remark))
        assertTrue(shown(R.id.tv_content_title) && shown(R.id.layout_mic) && shown(R.id.layout_video))
        val first = viewModel.homeworkDetail().value
        // Stopping and starting again must reload the detail: the LiveData must hold a new object,
        // compared by identity.
        controller.pause().stop().start()
        waitFor { viewModel.homeworkDetail().value !== first }

        // Free mode hides the content block, while paid and class modes show it.
        open(HomeWorkDetailActivity.newFreeIntent(app, 201, 3, 1, 11))
        assertEquals("硬笔入门", text(R.id.tv_title))
        assertFalse(shown(R.id.tv_content) || shown(R.id.tv_content_title))

        open(HomeWorkDetailActivity.newBfClassIntent(app, 301, ClassWorkEntityObject(701, "隶书")))
        assertEquals("隶书·蚕头燕尾", text(R.id.tv_title))
        assertTrue(shown(R.id.tv_content))
    }

    @Test
    fun aRecordingShowsItsBubbleAndDeletingItStopsAndClearsIt() {
        openPaid()
        recordAudio(5)
        assertEquals("5″", text(R.id.view_sound))
        assertTrue(shown(R.id.view_sound) && shown(R.id.iv_delete_sound) && activity.findViewById<View>(R.id.btn_submit).isEnabled)
        assertFalse(shown(R.id.layout_mic) || shown(R.id.layout_video))
        // A file is written at the recorded path, so that deletion can be checked by the file
        // disappearing.
        val file = File(viewModel.soundRecord().value!!.path()!!).apply { writeText("m4a") }
        click(R.id.view_sound)
        assertTrue(SoundPlayer.getInstance().isPlaying())

        // Deleting stops playback, removes the file, clears the record, shows the mic entry again
        // and disables submit.
        click(R.id.iv_delete_sound)
        assertFalse(SoundPlayer.getInstance().isPlaying() || file.exists())
        assertNull(viewModel.soundRecord().value)
        assertTrue(shown(R.id.layout_mic) && !shown(R.id.view_sound))
        assertFalse(activity.findViewById<View>(R.id.btn_submit).isEnabled)
    }

    @Test
    fun aVideoOver120SecondsIsRefusedOtherwiseShownPlayedAndDeleted() {
        openPaid()
        // 121000 ms is refused with a toast, and no video is selected.
        chooseVideo(121_000)
        assertEquals("视频时长限制在120秒以内", ShadowToast.getTextOfLatestToast())
        assertNull(viewModel.selectedVideo().value)

        // 120999 ms is accepted, so the limit falls between 120999 and 121000 ms.
        val clip = chooseVideo(120_999)
        assertTrue(shown(R.id.layout_video_container) && activity.findViewById<View>(R.id.btn_submit).isEnabled)
        assertEquals(clip.path, activity.findViewById<JzvdStd>(R.id.view_video).jzDataSource.currentUrl)
        val container = activity.findViewById<View>(R.id.layout_video_container)
        // The ratio is applied asynchronously, so it is polled rather than read once.
        waitFor { (container.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio == "64:48" }

        click(R.id.iv_open_fullscreen)
        assertTrue(shown(R.id.layout_video_full))
        click(R.id.iv_close_fullscreen)
        assertFalse(shown(R.id.layout_video_full))
        click(R.id.iv_open_fullscreen)
        // Back while in fullscreen closes the fullscreen layout instead of finishing the activity.
        activity.onBackPressed()
        assertFalse(shown(R.id.layout_video_full) || activity.isFinishing)

        click(R.id.iv_delete_video)
        assertFalse(shown(R.id.layout_video_container) || activity.findViewById<View>(R.id.btn_submit).isEnabled)
        assertTrue(shown(R.id.layout_video))
    }

    @Test
    fun submitSendsTheVideoOverTheRecordingAndOpensTheNewPost() {
        openPaid()
        // Submitting with no recording and no video only shows a toast.
        click(R.id.btn_submit)
        assertEquals("请选择视频或音频", ShadowToast.getTextOfLatestToast())

        recordAudio(3)
        // Both a recording and a video exist here; the fetched post must have multiType 2 and the
        // clip's name, so the video is what gets sent.
        val clip = chooseVideo(30_000)
        activity.findViewById<EditText>(R.id.et_content).setText("三遍横画")
        submit()
        waitFor { activity.isFinishing }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PostDetailActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("isFromHomework", false))
        // The new post is read straight from the server, using the postId that the activity passed
        // to PostDetailActivity.
        val post = URL(server.url() + "bbs/post/detail?postId=" + next.getIntExtra("postId", 0)).readText()
        for (part in listOf("\"multiType\":2", "\"content\":\"三遍横画\"", "\"homeworkId\":\"501\"", "\"classType\":\"PAID\"", clip.name)) {
            assertTrue(post, post.contains(part))
        }
    }

    @Test
    fun aFailedSubmitClosesTheWaitDialog() {
        // The activity is built directly, without open's wait for a loaded detail, for homework id
        // 999; the failed submit must dismiss the wait dialog and leave the page open.
        val unknown = HomeWorkDetailActivity.newFreeIntent(app, 999, 1, 1, 1)
        controller = Robolectric.buildActivity(HomeWorkDetailActivity::class.java, unknown).setup()
        chooseVideo(10_000)
        submit()
        waitFor { waitDialog() == null }
        assertFalse(activity.isFinishing)
    }
}
