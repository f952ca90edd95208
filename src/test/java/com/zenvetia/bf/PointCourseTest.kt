/*
 * Drives the landscape video page and its VIP subclass through Robolectric against StubServer, for
 * an on-demand course built by pointCourse. The tests check which chapter the page picks, which
 * quiz dialog it opens, how it reports progress and how the VIP preview limit works. Each test
 * opens a course with open and polls with until while the server answers. It then tears the
 * activity down through pause, stop and destroy, and that teardown is when progress for user 1001
 * and video 202 or 203 reaches the server. The VIP test registers this object on the default
 * EventBus only around one click, so that onBuy can capture the purchase event.
 */
package com.zenvetia.bf

import android.content.pm.ActivityInfo
import com.zenvetia.bf.activity.BFFragmentVideoLandActivity
import com.zenvetia.bf.vip.BFVipVideoActivity
import com.zenvetia.bf.vip.BfVipWarnDialog
import com.zenvetia.core.nodestudy.ChooseStudyDialog
import com.zenvetia.core.rn.EventWrap
import com.zenvetia.course.ui.video.fragvideo.entity.FragShortVideoEntity
import com.zenvetia.course.ui.video.newVideo.dialog.VideoQuizzNewDialog
import com.zenvetia.course.ui.video.newVideo.dialog.VideoQuizzNewHtmlDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PointCourseTest : VideoCourseTestBase() {

    @Test
    fun pointCoursePicksItsChapterAndReportsProgressOnLeave() {
        val course = pointCourse().apply {
            shortVideoEntity = FragShortVideoEntity(400, 599, null, 200, "video", 202)
            quizzesGroupId = "88"
        }
        val controller = open(course, BFFragmentVideoLandActivity::class.java)
        val page = controller.get()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.requestedOrientation)
        // The log for tag MobclickAgent must hold the page-show event, which is recorded as soon
        // as the page opens.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").any { it.msg == "event replay_page replay_page" })
        // Waits until the page's current short video starts at sequence 200, the value given in
        // shortVideoEntity above; that video's first knowledge node is 8.
        until { page.viewModel.currentShortVideo().value?.startSequence == 200 }
        assertEquals(8, page.viewModel.currentShortVideo().value!!.knowledgeNodeList!![0].knowledgeNodeId)
        // Exactly one study record must reach the server, and its type field must be 2.
        until { server.videoCourse.studyRecords.size() == 1 }
        assertEquals(2, server.videoCourse.studyRecords[0].asJsonObject["type"].asInt)

        page.quizzViewModel.clickMoreQuiz()
        until { page.supportFragmentManager.fragments.any { it is VideoQuizzNewDialog } }

        // Progress is reported only when the activity is torn down, so the position is set and
        // playback advanced first; the server must then hold 0.5 exactly.
        page.playerControl.seekTo(299_000)
        play(2)
        // Leaving the page sends the progress and starts the study-choice screen for knowledge
        // node 8, taken from the current short video.
        controller.pause().stop().destroy()
        until { server.videoCourse.progress("1001", 202) != null }
        assertEquals(0.5, server.videoCourse.progress("1001", 202)!!, 0.0)
        val next = shadowOf(page.application).nextStartedActivity
        assertEquals(ChooseStudyDialog::class.java.name, next.component!!.className)
        assertEquals(8, next.getIntExtra("nodeId", 0))
    }

    @Test
    fun savedProgressIsResumedAndQuizGroupChoosesTheQuiz() {
        // With quizzesGroupId set to paper-x, the more-quiz action opens the HTML quiz dialog, and
        // that dialog's url argument carries the group id and the user number.
        val first = open(pointCourse().apply { quizzesGroupId = "paper-x" }, BFFragmentVideoLandActivity::class.java)
        until { first.get().playerControl.duration > 0 }
        first.get().playerControl.seekTo(150_000)
        first.get().quizzViewModel.clickMoreQuiz()
        until { first.get().supportFragmentManager.fragments.any { it is VideoQuizzNewHtmlDialog } }
        val url = first.get().supportFragmentManager.fragments.filterIsInstance<VideoQuizzNewHtmlDialog>()[0]
            .requireArguments().getString("url")!!
        assertTrue(url.contains("groupId=paper-x") && url.contains("userNumber=1001"))
        first.pause().stop().destroy()
        // The seek to 150000 ms is saved as progress 0.25 when the page is left, and the second
        // page below reads it back.
        until { server.videoCourse.progress("1001", 202) == 0.25 }

        // A fresh pointCourse without a quiz group resumes from the saved position, and there the
        // more-quiz action shows the no-test toast.
        val page = open(pointCourse(), BFFragmentVideoLandActivity::class.java).get()
        until { page.playerControl.currentPosition >= 150_000 }
        page.quizzViewModel.clickMoreQuiz()
        until { ShadowToast.getTextOfLatestToast() == page.getString(R.string.bf_not_test) }
    }

    /**
     * Set by onBuy while this test object is registered on the default EventBus.
     */
    private var buyEvent: EventWrap? = null

    @Subscribe
    fun onBuy(event: EventWrap) {
        buyEvent = event
    }

    @Test
    fun vipPreviewStopsAtTheLimitAndOffersVip() {
        // A limitedTime of 2 makes the free preview two seconds long, and the label shows it as
        // 00:02.
        val course = pointCourse().apply { playWebcastId = "vod-203"; videoId = 203; courseId = 13; limitedTime = 2 }
        val controller = open(course, BFVipVideoActivity::class.java)
        val page = controller.get()
        assertEquals("可免费试看00:02", page.getBinding().tvLimitedTime.text.toString())
        until { page.playerControl.liveState().prepared().value == true }
        // Four seconds of playback run past the two-second limit, so the position must stop at
        // exactly 2000 ms with the player paused.
        play(4)
        var dialog: BfVipWarnDialog? = null
        until {
            dialog = page.supportFragmentManager.fragments.filterIsInstance<BfVipWarnDialog>().firstOrNull()
            dialog?.view != null
        }
        assertEquals(2000, page.playerControl.currentPosition)
        assertTrue(!page.playerControl.isPlaying())
        // Registration wraps only the click; the assertion right after unregister relies on the
        // default POSTING delivery happening inside performClick.
        EventBus.getDefault().register(this)
        dialog!!.mViewBinding.btnSubmit.performClick()
        EventBus.getDefault().unregister(this)
        assertEquals("callBuyVIP", buyEvent?.name)
        assertTrue(page.isFinishing)
        controller.pause().stop().destroy()
        // A page closed by the VIP prompt still reports progress on destroy, here 0.0 for video
        // 203.
        until { server.videoCourse.progress("1001", 203) == 0.0 }
    }
}
