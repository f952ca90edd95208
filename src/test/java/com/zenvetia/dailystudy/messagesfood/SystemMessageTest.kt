/*
 * Robolectric tests of SystemMessageActivity against the loopback server in TestServer. Each test
 * opens the activity with a message type under "bundleData" and a title under "bundleDataExt1". It
 * then uses waitFor until answers arriving on network threads have reached the list. The tests
 * check the first page, paging and refresh through SmartRefreshLayout, the empty state and its
 * reload, and which activity each row click starts. setUp has to run first in every test, so that
 * requests start empty and HostConfig points at the server.
 */
package com.zenvetia.dailystudy.messagesfood

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.zenvetia.appblogic.R
import com.zenvetia.calligraphy.ui.bbs.postdetail.PostDetailActivity
import com.zenvetia.calligraphy.ui.bbs.topic.TopicDetailActivity
import com.zenvetia.dailystudy.usercenter.ui.main.find.food.FoodRecommendActivity
import com.zenvetia.dailystudy.usercenter.ui.main.mine.SystemMessageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SystemMessageTest {
    @Before
    fun setUp() = TestServer.use()

    /**
     * setup() takes the activity through create, start and resume, so the first page request is
     * already on its way when this returns.
     */
    private fun open(type: String) = Robolectric.buildActivity(
        SystemMessageActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), SystemMessageActivity::class.java)
            .putExtra("bundleData", type).putExtra("bundleDataExt1", "消息")
    ).setup().get()

    /**
     * Rows are read through their view holders, so the row must already be laid out or the !!
     * throws. The cast holds only while every row's view is a TextView.
     */
    private fun SystemMessageActivity.row(i: Int) =
        findViewById<RecyclerView>(R.id.rcv).findViewHolderForAdapterPosition(i)!!.itemView as TextView

    @Test
    fun pagesAppendUntilLastThenRefreshReplaces() {
        val a = open("SYSTEM_MESSAGE")
        waitFor { a.adapter.itemCount > 0 }
        assertEquals("消息", a.supportActionBar!!.title)
        // The first page holds 20 rows, including date rows: row 0 is a date and row 1 the first
        // message.
        assertEquals(20, a.adapter.itemCount)
        assertEquals("2024-05-20 09:00", a.row(0).text)
        assertTrue(a.row(1).text.startsWith("食物推荐上线"))
        assertTrue(events().any { it.startsWith("show_xitongxiaoxi_page") })

        val refresh = a.findViewById<SmartRefreshLayout>(R.id.refresh)
        // Each push asks for the next page and appends it. Page 2 takes the list from 20 to 40
        // rows, and page 3 adds only 2, making 42, after which the footer must report nothing
        // more.
        for ((page, rows) in listOf(2 to 40, 3 to 42)) {
            refresh.pushUp()
            waitFor { a.adapter.itemCount == rows }
            // The last recorded request must name the page just loaded, so a repeated or skipped
            // page number fails here.
            assertTrue(TestServer.requests.last().contains("pageNum=$page"))
        }
        refresh.assertNoMore()

        // The true result shows the refresh started; it reloads page 1 and replaces the 42 rows
        // rather than appending to them.
        assertTrue(refresh.autoRefresh())
        // Waiting for the layout to rest as well keeps the refresh from still running when the
        // test ends.
        waitFor { a.adapter.itemCount == 20 && refresh.state == RefreshState.None }
        assertTrue(TestServer.requests.last().contains("pageNum=1"))
    }

    @Test
    fun emptyFirstPageShowsNoDataWhoseClickReloads() {
        val a = open("TASK_NEWS")
        val noData = a.findViewById<View>(R.id.no_data)
        // The TASK_NEWS first page comes back empty, so the no-data view takes the place of the
        // refresh layout.
        waitFor { noData.visibility == View.VISIBLE }
        assertEquals(View.GONE, a.findViewById<View>(R.id.refresh).visibility)
        // The request count is taken before the click, so only a reload sent by the click can end
        // the wait.
        val before = TestServer.requests.size
        noData.performClick()
        waitFor { TestServer.requests.size > before }
        // The reload starts again from page 1 of the same type.
        assertTrue(TestServer.requests.last().contains("msgType=TASK_NEWS&pageNum=1"))
    }

    @Test
    fun clicksRouteByPageType() {
        val a = open("TOPIC")
        waitFor { a.adapter.itemCount == 6 }
        val shadow = shadowOf(a)
        a.row(0).performClick()
        // nextStartedActivity removes the intent it returns, so each check sees only what the
        // latest click started; a date row starts nothing.
        assertNull("separator", shadow.nextStartedActivity)
        a.row(1).performClick()
        val topic = shadow.nextStartedActivity
        assertEquals(TopicDetailActivity::class.java.name, topic.component!!.className)
        // Launching the captured intent checks that it carries enough for the topic page to load
        // its title and text from the server.
        val t = Robolectric.buildActivity(TopicDetailActivity::class.java, topic).setup().get()
        waitFor { t.supportActionBar!!.title == "每日一字" }
        assertEquals("每天写一个字，坚持打卡。", t.findViewById<TextView>(R.id.tv_detail).text)

        a.row(3).performClick()
        val post = shadow.nextStartedActivity
        assertEquals(PostDetailActivity::class.java.name, post.component!!.className)
        assertEquals(1, post.getIntExtra("postId", 0))
        a.row(5).performClick()
        assertNull("taskId 0", shadow.nextStartedActivity)
        // Of the four clicks on this page, exactly two log the click event.
        assertEquals(2, events().count { it.startsWith("click_zixunxiaoxi_xiaoxi") })

        // System messages route by their own kind: one opens FoodRecommendActivity and another
        // reopens this activity for the TOPIC type.
        val s = open("SYSTEM_MESSAGE")
        waitFor { s.adapter.itemCount > 0 }
        s.row(1).performClick()
        assertEquals(FoodRecommendActivity::class.java.name, shadowOf(s).nextStartedActivity.component!!.className)
        s.row(3).performClick()
        val messages = shadowOf(s).nextStartedActivity
        assertEquals(SystemMessageActivity::class.java.name, messages.component!!.className)
        assertEquals("TOPIC", messages.getStringExtra("bundleData"))
    }
}
