/*
 * One end-to-end Robolectric test from the message list to a stored post, run against a StubServer
 * started for it. Tapping the sixth system-message row shows CheckInStepOneGuideDialog as a bottom
 * sheet. Its check-in button starts SendStationPostActivity with the activity id, topic name and
 * fromGuide flag. Sending that form stores a post, which the test then reads back over HTTP. Each
 * step uses the intent or views left by the one before, so the order cannot change.
 */
package com.zenvetia.dailystudy.usercenter.guide

import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.zenvetia.calligraphy.ui.bbs.postdetail.PostDetailActivity
import com.zenvetia.calligraphy.ui.bbs.send.SendStationPostActivity
import com.zenvetia.dailystudy.messagesfood.waitFor
import com.zenvetia.dailystudy.usercenter.ui.main.mine.SystemMessageActivity
import com.zenvetia.module.dailylogic.R
import hostconfig.HostConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stubserver.StubServer
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class CheckInStepOneGuideDialogTest {

    @Test
    fun aSystemMessageShowsTheGuideWhoseCheckInOpensThePostFormWhichPostsToTheServer() {
        val server = StubServer.start()
        HostConfig.setBaseUrl(server.url())
        // A system message whose page is the guide sheet, tapped in the message centre.
        val host = Robolectric.buildActivity(SystemMessageActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SystemMessageActivity::class.java).putExtra("bundleData", "SYSTEM_MESSAGE")
        ).setup().get()
        val list = host.findViewById<RecyclerView>(R.id.rcv)
        waitFor { list.adapter!!.itemCount > 0 }
        // Position 5 of the first page is the message whose click shows the guide sheet.
        list.findViewHolderForAdapterPosition(5)!!.itemView.performClick()
        // Idling lets the fragment transaction commit; otherwise the tag lookup finds nothing and
        // the cast throws.
        shadowOf(Looper.getMainLooper()).idle()
        val guide = host.supportFragmentManager.findFragmentByTag("/app/CheckInStepOneGuideDialog") as CheckInStepOneGuideDialog
        assertEquals(Gravity.BOTTOM, guide.dialog!!.window!!.attributes.gravity)
        assertFalse(shadowOf(guide.dialog).isCancelableOnTouchOutside)

        guide.requireView().findViewById<View>(R.id.btn_check_in).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val form = shadowOf(host).nextStartedActivity
        assertEquals(SendStationPostActivity::class.java.name, form.component!!.className)
        assertEquals(88, form.getIntExtra("activityId", 0))
        assertEquals("21天练字打卡", form.getStringExtra("topicName"))
        assertTrue(form.getBooleanExtra("fromGuide", false))
        // Tapping check-in also dismisses the sheet.
        assertFalse(guide.isAdded)
        val events = ShadowLog.getLogsForTag("MobclickAgent").map { it.msg }
        // Showing and tapping the sheet log these four events; on failure the message lists every
        // event seen.
        assertTrue(events.toString(), events.containsAll(listOf("event 1000 800", "event app86 page1001", "event 1001 800", "event app87 page1001")))

        val post = Robolectric.buildActivity(SendStationPostActivity::class.java, form).setup().get()
        post.findViewById<EditText>(R.id.et_content).setText("第一天：横画十遍")
        post.findViewById<View>(R.id.btn_send).performClick()
        // The send goes out on another thread. This polls up to 500 times, idling the main looper
        // and sleeping 20 ms each round, until the form is finishing; after that the remaining
        // rounds do nothing.
        repeat(500) { if (!post.isFinishing) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
        val detail = shadowOf(post).nextStartedActivity
        assertEquals(PostDetailActivity::class.java.name, detail.component!!.className)
        // The post id comes from the detail intent the form started, and the server's detail
        // endpoint returns that post as raw JSON.
        val saved = URL(server.url() + "bbs/post/detail?postId=" + detail.getIntExtra("postId", 0)).readText()
        // These are plain substring checks on the JSON text, so they depend on its exact key
        // spelling and on there being no spaces after colons.
        for (part in listOf("第一天：横画十遍", "\"activityId\":88", "\"title\":\"21天练字打卡\"", "\"fromGuide\":true")) {
            assertTrue(saved, saved.contains(part))
        }
        server.stop()
    }
}
