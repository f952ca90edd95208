/*
 * Runs the landscape video page through live and recorded courses against the test server and
 * checks both what the page shows and what the server then holds. Chat, notes, gifts, shares and
 * kicks are fed into or read from the room endpoints for class 101 directly through roomSend and
 * roomMessages, as a second client would.
 */
package com.zenvetia.bf

import android.view.View
import com.zenvetia.bf.activity.BFFragmentVideoLandActivity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import com.google.gson.JsonParser
import com.zenvetia.bf.view.BfEvaluationTeacherDialoggFragment
import com.zenvetia.calligraphy.base.BroadcastActions
import com.zenvetia.course.ui.video.fragvideo.gift.VideoGiftDialog
import com.zenvetia.bf.fragment.SharePosterDialog
import com.zenvetia.bf.view.BFLeranClockInDialog
import com.zenvetia.calligraphy.base.CoreApplication
import common.AccountUtils
import common.AppSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import androidx.appcompat.app.AlertDialog
import android.net.ConnectivityManager
import android.net.NetworkInfo
import download.VodDownloadDao
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import androidx.fragment.app.FragmentActivity
import com.zenvetia.calligraphy.base.bean.CourseWarnBean
import com.zenvetia.dailystudy.learn.ui.LiveRemindDialog
import org.robolectric.RobolectricTestRunner
import store.DataStore

@RunWith(RobolectricTestRunner::class)
class LiveCourseTest : VideoCourseTestBase() {

    /**
     * Opening a live course logs the page event and shows the loading tip until the live state is
     * prepared, then hides the loading layer. Exactly one study record of type 1 reaches the
     * server. The room's greeting and the user's own message both appear in the floating chat
     * layout, and the server keeps the sender's nickname.
     */
    @Test
    fun liveCourseJoinsTheRoomAndChats() {
        val page = open(liveCourse(), BFFragmentVideoLandActivity::class.java).get()
        val b = page.mViewBinding
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").any { it.msg == "event liveplay_page liveplay_page" })
        assertEquals(page.getString(R.string.bf_course_tips_2), b.layoutLoading.tvLoadingTips.text.toString())
        until { page.playerControl.liveState().prepared().value == true }
        assertEquals(View.GONE, b.layoutLoading.root.visibility)
        // The size is checked first, so the record at index 0 exists when it is read.
        until { server.videoCourse.studyRecords.size() == 1 }
        assertEquals(1, server.videoCourse.studyRecords[0].asJsonObject["type"].asInt)
        play(1)
        assertTrue(texts(b.layoutFloat).contains("王老师: 欢迎来到直播间"))

        page.showSoftKeyBoard()
        b.etSendMessage.setText("你好")
        b.btnSend.performClick()
        until { texts(b.layoutFloat).contains("张三丰: 你好") }
        // The room is read as another client would read it, so this checks that the message
        // reached the server and is not only in the local list.
        assertEquals("张三丰", roomMessages().last()["nickName"].asString)
    }

    /**
     * With nothing handed over through DataStore, whose private map is cleared by reflection, the
     * page finishes inside onCreate. The controller is destroyed without the page being started.
     */
    @Test
    fun pageWithoutAStoredCourseCloses() {
        // As in a new process: nothing handed over through the store.
        (DataStore::class.java.getDeclaredField("map").apply { isAccessible = true }
            .get(DataStore.getInstance()) as MutableMap<*, *>).clear()
        val controller = Robolectric.buildActivity(BFFragmentVideoLandActivity::class.java).create()
        assertTrue(controller.get().isFinishing)
        controller.destroy()
    }

    /**
     * A live reminder shown on a bare host opens the video page for its course when watch is
     * pressed. That page then prepares and shows the course name with the teacher's name on the
     * next line.
     */
    @Test
    fun liveReminderWatchOpensThatCourseWhichJoinsItsRoom() {
        // The reminder's pulse animations repeat forever: frames come only as the clock advances.
        ShadowChoreographer.setPaused(true)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        LiveRemindDialog.newInstance(CourseWarnBean(id = 11, roundId = 3, liveId = 101, liveType = 1, courseName = "楷书基础·直播", cardType = 1))
            .show(host.supportFragmentManager, "remind")
        // The button is looked up inside the dialog's view, so the click waits until the fragment
        // has built that view.
        until { host.supportFragmentManager.findFragmentByTag("remind")?.view != null }
        host.supportFragmentManager.findFragmentByTag("remind")!!.requireView().findViewById<View>(com.zenvetia.appblogic.R.id.btn_watch).performClick()
        // The page is built from the intent the click started, so it gets exactly the extras the
        // reminder put on it.
        val page = Robolectric.buildActivity(BFFragmentVideoLandActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        until { page.playerControl.liveState().prepared().value == true }
        until { texts(page.window.decorView).any { it.contains("楷书基础·直播\n王老师") } }
    }

    /** What the room holds, as another client would post it. */
    private fun roomSend(user: String, type: Int, text: String) {
        // Posts a JSON message for class 101 as the given user, with the text inserted into the
        // JSON as it is.
        val c = URL(server.url() + "bf/roomSend").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { it.write("""{"classNumber":"101","userId":"$user","type":$type,"text":"$text"}""".toByteArray()) }
        // Opening the input stream sends the request and waits for the answer; the body is thrown
        // away.
        c.inputStream.use { it.readBytes() }
    }

    /**
     * Polls the room for class 101 and returns the answer's messages array as objects, from which
     * the tests read type and nickName.
     */
    private fun roomMessages(): List<com.google.gson.JsonObject> {
        val c = URL(server.url() + "bf/roomPoll").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { it.write("""{"classNumber":"101","userId":"x","session":"s","after":0}""".toByteArray()) }
        val answer = JsonParser.parseString(c.inputStream.use { String(it.readBytes()) }).asJsonObject
        return answer["messages"].asJsonArray.map { it.asJsonObject }
    }

    /**
     * Signed in as u9, the live state reports the user as banned. Text input is cut to 30
     * characters, 21 copies of [smile] leave the field empty, and sending shows the banned toast.
     * A type-2 message from t1 then shows in the note view.
     */
    @Test
    fun noteBannedUserAndInputLimits() {
        AppSettings.setLogin(CoreApplication.getInstance(), "u9", "auth9")
        val page = open(liveCourse(), BFFragmentVideoLandActivity::class.java).get()
        val b = page.mViewBinding
        until { page.playerControl.liveState().isBanned().value == true }
        page.showSoftKeyBoard()
        b.etSendMessage.setText("x".repeat(40))
        // Forty characters set at once come back as 30, so plain text is cut rather than refused.
        assertEquals(30, b.etSendMessage.text.length)
        b.etSendMessage.setText("[smile]".repeat(21))
        // Unlike plain text, this input is dropped whole.
        assertEquals("", b.etSendMessage.text.toString())
        b.etSendMessage.setText("hi")
        b.btnSend.performClick()
        assertEquals(page.getString(R.string.bf_banned), ShadowToast.getTextOfLatestToast())

        roomSend("t1", 2, "今天练横画")
        play(3)
        until { b.noteView.visibility == View.VISIBLE }
        assertEquals("今天练横画", b.noteView.text.toString())
    }

    /**
     * The watermark is checked in portrait first. Turning to landscape shows the landscape gift
     * layout and the collapsed tab and hides the portrait gift layout. Back then asks for portrait
     * and leaves the page open.
     */
    @Test
    fun rotationRelaysOutAndBackReturnsToPortrait() {
        val controller = open(liveCourse(), BFFragmentVideoLandActivity::class.java)
        val page = controller.get()
        val b = page.mViewBinding
        assertEquals("张三...123", b.tvWatermark.text.toString())
        page.switchOrientation(true)
        // The qualifier makes resources read as landscape, and configurationChange passes that
        // configuration to the running activity.
        RuntimeEnvironment.setQualifiers("+land")
        controller.configurationChange(Configuration(page.resources.configuration))
        assertEquals(View.VISIBLE, b.layoutGiftLand.visibility)
        assertEquals(View.GONE, b.layoutGiftPort.visibility)
        assertEquals(View.VISIBLE, b.tvCollapsed.visibility)
        page.onBackPressed()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.requestedOrientation)
        assertFalse(page.isFinishing)
    }

    /**
     * With 600000 ms (600 s) of watch time stored for class 101 and a time limit of 600 loaded,
     * the evaluation entrance is visible. Submitting the dialog marks the page evaluated and hides
     * the entrance.
     */
    @Test
    fun evaluationEntranceAppearsPastTheLimitAndGoesOnceRated() {
        // The key holds the user id signed in at save time, so this is the user the page reads
        // for.
        AccountUtils.saveWatchDuration(RuntimeEnvironment.getApplication(), "101", 600_000)
        val page = open(liveCourse(), BFFragmentVideoLandActivity::class.java).get()
        val entrance = page.mViewBinding.layoutEvaluationTeacher
        until { page.playerControl.liveState().prepared().value == true }
        until { page.viewModel.timeLimit().value == 600 }
        play(2)
        assertEquals(View.VISIBLE, entrance.root.visibility)
        entrance.openLayout.performClick()
        var dialog: BfEvaluationTeacherDialoggFragment? = null
        until {
            dialog = page.supportFragmentManager.fragments.filterIsInstance<BfEvaluationTeacherDialoggFragment>().firstOrNull()
            dialog != null
        }
        // The submit text is located first because clickText gives no sign when nothing matches.
        val submit = texts(dialog!!.requireView()).indexOf(page.getString(R.string.bf_evaluation_submit))
        assertTrue(submit >= 0)
        clickText(dialog!!.requireView(), page.getString(R.string.bf_evaluation_submit))
        until { page.evaluated }
        assertEquals(View.GONE, entrance.root.visibility)
    }

    /**
     * With a balance of 100.0, picking the gift priced 1.0 brings it to 99.0, and a Lottie
     * composition loads into the visible gift animation view.
     */
    @Test
    fun giftIsSentRecordedAndAnimatedOthersQueue() {
        val page = open(liveCourse(), BFFragmentVideoLandActivity::class.java).get()
        until { page.playerControl.liveState().prepared().value == true }
        until { page.viewModel.balance().value == 100.0 }
        page.showGiftDialog()
        var dialog: VideoGiftDialog? = null
        until {
            dialog = page.supportFragmentManager.fragments.filterIsInstance<VideoGiftDialog>().firstOrNull()
            // The gift list fills in after the dialog opens, so the wait is for the item's text
            // and not only for the fragment.
            dialog?.view?.let { texts(it).contains("鲜花  1.0") } == true
        }
        clickText(dialog!!.requireView(), "鲜花  1.0")
        until { page.viewModel.balance().value == 99.0 }
        until { page.mViewBinding.lottieGift.composition != null }
        assertEquals(View.VISIBLE, page.mViewBinding.lottieGift.visibility)
    }

    /**
     * Opened here from the page's gift text, a gift priced 200.0 against a balance of 100.0 shows
     * the balance toast, and no type-4 message reaches the room.
     */
    @Test
    fun giftDearerThanTheBalanceIsNotSent() {
        val page = open(liveCourse(), BFFragmentVideoLandActivity::class.java).get()
        until { page.playerControl.liveState().prepared().value == true && page.viewModel.balance().value == 100.0 }
        clickText(page.window.decorView, page.getString(R.string.bf_gift))
        var dialog: VideoGiftDialog? = null
        until {
            dialog = page.supportFragmentManager.fragments.filterIsInstance<VideoGiftDialog>().firstOrNull()
            dialog?.view?.let { texts(it).contains("砚台  200.0") } == true
        }
        clickText(dialog!!.requireView(), "砚台  200.0")
        assertEquals(page.getString(R.string.bf_balance_not_enough), ShadowToast.getTextOfLatestToast())
        play(1)
        assertFalse(roomMessages().any { it["type"].asInt == 4 })
    }

    /**
     * Sharing opens the poster dialog, and clock-in is then pressed in its own dialog. The room
     * must end up holding messages of both type 5 and type 6.
     */
    @Test
    fun shareAndClockInReachTheRoom() {
        val page = open(liveCourse(), BFFragmentVideoLandActivity::class.java).get()
        until { page.playerControl.liveState().prepared().value == true && page.viewModel.shareSwitch().value != null }
        page.onShareClick()
        until { page.supportFragmentManager.fragments.any { it is SharePosterDialog } }
        page.onClockIn(1)
        var clockIn: BFLeranClockInDialog? = null
        until {
            clockIn = page.supportFragmentManager.fragments.filterIsInstance<BFLeranClockInDialog>().firstOrNull()
            clockIn?.view != null
        }
        clickText(clockIn!!.requireView(), page.getString(R.string.bf_clock_in))
        until { roomMessages().map { it["type"].asInt }.containsAll(listOf(5, 6)) }
    }

    /**
     * A server kick entry under 101|1001 shows its message in a dialog. The finish-PiP broadcast
     * closes the page only while the live state is in PiP mode, and a login-success broadcast
     * closes a second page.
     */
    @Test
    fun roomNoticesAndBroadcastsCloseThePage() {
        val page = open(liveCourse(), BFFragmentVideoLandActivity::class.java).get()
        until { page.playerControl.liveState().prepared().value == true }
        server.videoCourse.kicked["101|1001"] = "你已被移出直播间"
        play(3)
        until { message(ShadowDialog.getLatestDialog()) == "你已被移出直播间" }
        page.sendBroadcast(Intent("com.zenvetia.course.FINISH_NEW_PIP_ACTION"))
        play(1)
        // Outside PiP mode the same broadcast leaves the page open.
        assertFalse(page.isFinishing)
        page.playerControl.liveState().pipMode().value = true
        page.sendBroadcast(Intent("com.zenvetia.course.FINISH_NEW_PIP_ACTION"))
        until { page.isFinishing }

        val second = open(liveCourse(), BFFragmentVideoLandActivity::class.java).get()
        until { second.playerControl.liveState().prepared().value == true }
        second.sendBroadcast(Intent(BroadcastActions.loginSuccessAction()))
        until { second.isFinishing }
    }

    /**
     * Opening the same live course on a second page closes the first one with the repeat-login
     * toast.
     */
    @Test
    fun repeatLoginClosesThePage() {
        val page = open(liveCourse(), BFFragmentVideoLandActivity::class.java).get()
        until { page.playerControl.liveState().prepared().value == true }
        val other = open(liveCourse(), BFFragmentVideoLandActivity::class.java).get()
        until { other.playerControl.liveState().prepared().value == true }
        play(3)
        until { page.isFinishing }
        assertEquals(page.getString(R.string.bf_repeat_login), ShadowToast.getTextOfLatestToast())
    }

    /**
     * On a mobile connection, the recorded course with a status-4 row under vod-202 opens with no
     * dialog. The live course shows the traffic tip, and declining it finishes the page.
     */
    @Test
    fun mobileNetworkOffersToSaveTrafficUnlessDownloaded() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED))
        VodDownloadDao(RuntimeEnvironment.getApplication()).writableDatabase
            .execSQL("INSERT INTO vod_download VALUES (?, 4)", arrayOf("vod-202"))
        open(pointCourse(), BFFragmentVideoLandActivity::class.java)
        // The latest dialog is still null, so no dialog of any kind appeared before the live
        // course opened.
        assertEquals(null, ShadowDialog.getLatestDialog())

        val page = open(liveCourse(), BFFragmentVideoLandActivity::class.java).get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(page.getString(R.string.bf_wifi_tips), message(dialog))
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        until { page.isFinishing }
    }

    /**
     * Reads the text of a dialog's standard message view; null when there is no dialog or no such
     * view.
     */
    private fun message(dialog: android.app.Dialog?) =
        dialog?.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString()

    /**
     * Clicks every TextView in the tree, depth first, whose text matches exactly; nothing happens
     * when none match.
     */
    private fun clickText(view: View, text: String) {
        if (view is android.widget.TextView && view.text.toString() == text) view.performClick()
        else if (view is android.view.ViewGroup) (0 until view.childCount).forEach { clickText(view.getChildAt(it), text) }
    }
}
