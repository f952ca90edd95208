/*
 * Robolectric tests of the recommended-column strip on HomeActivity and of ColumnListActivity.
 * Each test runs against a new StubServer started in @Before and stopped in @After. Tests change
 * what the server answers next by editing server.columns.state, a JsonObject holding arrays such
 * as columns, posts and users. They read server.columns.pictures to see which pictures sharing
 * fetched. Helpers open a column through newIntent, wait for its first ten rows, and scroll a row
 * into view before reading it, because rows off screen have no views.
 */
package com.zenvetia.dailystudy.usercenter.ui.main.find

import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.zenvetia.appblogic.R
import com.zenvetia.calligraphy.ui.bbs.painting.NewPaintingDetailActivity
import com.zenvetia.calligraphy.ui.bbs.photopreview.PhotoPreviewActivity
import com.zenvetia.calligraphy.ui.bbs.postadapter.PostChangeNotifier
import com.zenvetia.calligraphy.ui.bbs.postdetail.PostDetailActivity
import com.zenvetia.calligraphy.ui.bbs.sound.SoundPlayer
import com.zenvetia.calligraphy.ui.bbs.topic.TopicDetailActivity
import com.zenvetia.calligraphy.ui.bbs.user.UserPageActivity
import com.zenvetia.calligraphy.utils.ScreenUtils
import com.zenvetia.dailystudy.HomeActivity
import com.zenvetia.dailystudy.messagesfood.assertNoMore
import com.zenvetia.dailystudy.messagesfood.events
import com.zenvetia.dailystudy.messagesfood.pushUp
import com.zenvetia.dailystudy.messagesfood.waitFor
import com.zenvetia.dailystudy.usercenter.entity.RecommendColumnBean
import hostconfig.HostConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class ColumnsTest {
    /**
     * Set in start before every test, with the app's base URL pointed at it.
     */
    private lateinit var server: StubServer
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Runs only tasks already due on the main looper; answers from network threads still need
     * waitFor.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun start() {
        server = StubServer.start()
        HostConfig.setBaseUrl(server.url())
    }

    @After
    fun stop() = server.stop()

    private fun open(id: Int = 1, topic: String = "楷书入门") = Robolectric.buildActivity(
        ColumnListActivity::class.java, ColumnListActivity.newIntent(app, RecommendColumnBean(id, topic, null))
    ).setup()

    /**
     * The first page of a column holds ten rows.
     */
    private fun loaded(id: Int = 1) = open(id).get().also { a -> waitFor { a.list.adapter!!.itemCount == 10 } }

    private val ColumnListActivity.list get() = findViewById<RecyclerView>(R.id.column_recyclerview)
    private val ColumnListActivity.heading get() = findViewById<TextView>(R.id.title_tv)

    /**
     * Scrolling and then idling lays the row out; without it an off-screen position has no view
     * holder and the !! throws.
     */
    private fun ColumnListActivity.row(i: Int): View {
        list.scrollToPosition(i)
        idle()
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * Returns the first object in the named array whose key equals id, and throws if none matches.
     * It is the server's live object, so addProperty on it changes the server's next answers.
     */
    private fun find(kind: String, key: String, id: Int) =
        server.columns.state.getAsJsonArray(kind).map { it as JsonObject }.first { it[key].asInt == id }
    private fun post(id: Int) = find("posts", "id", id)

    @Test
    fun homeStripShowsColumnsOpensTheTappedOneAndHidesWhenEmpty() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val strip = home.findViewById<RecommendColumnView>(R.id.recommend_column)
        val list = strip.binding.recyclerView
        // The server lists two columns, so two children appear once loaded.
        waitFor { list.childCount == 2 }
        val first = list.getChildAt(0)
        assertEquals("楷书入门", first.text(R.id.tv_column_topic))
        val density = ScreenUtils.getDensity()
        val lm = list.layoutManager!!
        // Spacing by position is measured in dp times density: the first item gets 15 left and 9
        // right, the last item 15 right. At density 2 that is 30, 18 and 30 px.
        assertEquals((density * 15).toInt(), lm.getLeftDecorationWidth(first))
        assertEquals((density * 9).toInt(), lm.getRightDecorationWidth(first))
        assertEquals((density * 15).toInt(), lm.getRightDecorationWidth(list.getChildAt(1)))
        assertTrue(events().contains("study_column_show homepage"))

        first.performClick()
        assertTrue(events().contains("click_study_column {page=homepage, param=1}"))
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(ColumnListActivity::class.java.name, opened.component!!.className)
        // The tapped column reaches the list screen as a parcelable RecommendColumnBean under
        // "bundleData".
        assertEquals(1, opened.extras!!.getParcelable<RecommendColumnBean>("bundleData")!!.columnId)

        // Replaces the columns array with an empty one, after which a refresh hides the whole
        // strip.
        server.columns.state.add("columns", JsonArray())
        strip.refreshData()
        waitFor { list.visibility == View.GONE }
    }

    @Test
    fun headerAndPagesLoadRefreshReloadsBothAndTheBarFollowsTheAppBar() {
        // Until the server answers, the launching column's topic is the title.
        val a = synchronized(server.columns) { open().get().also { assertEquals("楷书入门", it.heading.text) } }
        waitFor { a.heading.text == "楷书入门：从笔画开始" && a.list.adapter!!.itemCount == 10 }
        val refresh = a.findViewById<SmartRefreshLayout>(R.id.swipe_layout)
        // Pages grow the list from 10 to 20 and then 21 rows; the third page holds one post, so
        // the footer then reports no more.
        for (rows in listOf(20, 21)) {
            refresh.pushUp()
            waitFor { a.list.adapter!!.itemCount == rows }
        }
        // Row 11, the twelfth post, comes from the second page and is scrolled into view to be
        // read.
        assertEquals("练字第12天", a.row(11).text(R.id.tv_content))
        refresh.assertNoMore()

        // The column name and post 101 change on the server, so the refresh must reload both the
        // header and the first page, back to ten rows.
        find("columns", "columnId", 1).addProperty("columnName", "楷书入门（新）")
        post(101).addProperty("content", "改过的内容")
        assertTrue(refresh.autoRefresh())
        waitFor { a.heading.text == "楷书入门（新）" && a.list.adapter!!.itemCount == 10 && refresh.state == RefreshState.None }
        assertEquals("改过的内容", a.row(0).text(R.id.tv_content))

        val appBar = a.findViewById<AppBarLayout>(R.id.app_bar)
        val back = a.findViewById<ImageView>(R.id.back_iv)
        // Collapsing without animation, then idling, delivers the offset to the activity's
        // listener. Collapsed shows the black back icon and a dark title; expanded shows the white
        // icon and a transparent title.
        appBar.setExpanded(false, false)
        idle()
        assertEquals(R.drawable.column_back_black, shadowOf(back.drawable).createdFromResId)
        assertEquals(Color.parseColor("#121C32"), a.heading.currentTextColor)
        appBar.setExpanded(true, false)
        idle()
        assertEquals(R.drawable.column_back_white, shadowOf(back.drawable).createdFromResId)
        assertEquals(Color.TRANSPARENT, a.heading.currentTextColor)
    }

    @Test
    fun praiseAndFollowChangeTheServerARefusalIsToastedAvatarAndTopicOpenTheirPages() {
        val a = loaded()
        // Praise goes through the server: the count starts at 3, one tap shows 4 and marks the
        // post praised there, and a second tap returns it to 3.
        a.row(0).click(R.id.tv_praise)
        waitFor { a.row(0).text(R.id.tv_praise) == "已赞 4" }
        assertTrue(post(101)["praised"].asBoolean)
        a.row(0).click(R.id.tv_praise)
        waitFor { a.row(0).text(R.id.tv_praise) == "赞 3" }
        // Praised elsewhere meanwhile: the server refuses a second praise and the row stays as it was.
        post(101).addProperty("praised", true)
        a.row(0).click(R.id.tv_praise)
        waitFor { ShadowToast.getTextOfLatestToast() == "已经赞过了" }
        assertEquals("赞 3", a.row(0).text(R.id.tv_praise))

        // Following the post's author, user 7, adds a fan on the server, making 13; the user page
        // opened from the avatar then shows the same count.
        a.row(0).click(R.id.tv_follow)
        waitFor { a.row(0).text(R.id.tv_follow) == "已关注" }
        assertEquals(13, find("users", "uid", 7)["fans"].asInt)

        a.row(0).click(R.id.iv_avatar)
        val user = Robolectric.buildActivity(UserPageActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        waitFor { user.supportActionBar!!.title == "墨香" }
        assertEquals("每天临帖一小时\n粉丝 13", user.findViewById<TextView>(R.id.tv_detail).text.toString())

        a.row(0).click(R.id.tv_topic)
        val topic = shadowOf(a).nextStartedActivity
        assertEquals(TopicDetailActivity::class.java.name, topic.component!!.className)
        assertEquals(1, topic.getIntExtra("topicId", 0))
    }

    @Test
    fun postClickOpensThePaintingOrTheDetailWhoseResultRefreshesTheRow() {
        val a = loaded()
        // Row 4 is a painting post, whose click opens the painting screen with 12 under
        // "bundleDataExt".
        a.row(4).performClick()
        val painting = shadowOf(a).nextStartedActivity
        assertEquals(NewPaintingDetailActivity::class.java.name, painting.component!!.className)
        assertEquals(12, painting.getIntExtra("bundleDataExt", 0))

        // The counts change on the server before the detail opens, so the row can only show 9 and
        // 5 if the detail's result makes the list refresh it.
        post(101).addProperty("praiseCount", 9)
        post(101).addProperty("commentCount", 5)
        a.row(0).performClick()
        // The detail is opened for a result, so its intent comes from
        // nextStartedActivityForResult; receiveResult later hands the finished detail's result
        // back.
        val request = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(101, request.getIntExtra("postId", 0))
        val detail = Robolectric.buildActivity(PostDetailActivity::class.java, request).setup().get()
        waitFor { detail.supportActionBar!!.title == "横画的起收笔" }
        detail.finish()
        shadowOf(a).receiveResult(request, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        waitFor { a.row(0).text(R.id.tv_praise) == "赞 9" }
        assertEquals("评论 5", a.row(0).text(R.id.tv_comment))
    }

    @Test
    fun previewValuesComeBackToTheRowAndOnlyAChangeIsBroadcast() {
        val a = loaded()
        // Opens the preview on the second picture of row 0, hence 2/2, optionally praises there,
        // then returns the preview's result to the list.
        fun preview(praise: Boolean) {
            a.row(0).findViewById<LinearLayout>(R.id.ll_images).getChildAt(1).performClick()
            val request = shadowOf(a).nextStartedActivityForResult.intent
            val p = Robolectric.buildActivity(PhotoPreviewActivity::class.java, request).setup().get()
            assertEquals("2/2", p.findViewById<TextView>(R.id.tv_index).text)
            if (praise) {
                p.findViewById<View>(R.id.tv_praise).performClick()
                waitFor { p.findViewById<TextView>(R.id.tv_praise).text == "已赞 4" }
            }
            p.finish()
            shadowOf(a).receiveResult(request, shadowOf(p).resultCode, shadowOf(p).resultIntent)
        }
        // Every broadcast the app has sent with PostChangeNotifier's action; the shadow
        // application keeps them all.
        fun broadcasts() = shadowOf(app).broadcastIntents.filter { it.action == PostChangeNotifier.ACTION }

        preview(praise = true)
        waitFor { a.row(0).text(R.id.tv_praise) == "已赞 4" }
        // The praise from the preview reaches the row and is broadcast once for post 101. A second
        // preview with no change adds no broadcast.
        assertEquals(listOf(101), broadcasts().map { it.getIntExtra("postId", 0) })
        preview(praise = false)
        assertEquals(1, broadcasts().size)
    }

    @Test
    fun shareSendsTheChosenChannelWithTheCoverInPriorityOrder() {
        // Registers the com.tencent.mm package with the shadow package manager, so a check that
        // this app is installed finds it.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val a = loaded()
        fun share(row: Int, channel: Int): Intent {
            a.row(row).click(R.id.tv_share)
            idle()
            // The channel chooser is a DialogFragment tagged CommonShareChannelChoiceDialog, whose
            // dialog is an AlertDialog listing two channels.
            val dialog = (a.supportFragmentManager.findFragmentByTag("CommonShareChannelChoiceDialog") as DialogFragment)
                .dialog as AlertDialog
            assertEquals(listOf("微信好友", "朋友圈"), List(2) { dialog.listView.adapter.getItem(it).toString() })
            // Position 0 picks the chat scene (WXSceneSession) and position 1 the timeline
            // (WXSceneTimeline).
            dialog.listView.performItemClick(dialog.listView.getChildAt(channel), channel, 0)
            var sent: Intent? = null
            // nextStartedActivity removes what it returns, so the first non-null intent is kept
            // inside the condition rather than fetched again afterwards.
            waitFor { shadowOf(a).nextStartedActivity?.also { sent = it } != null }
            return sent!!
        }

        val cover = share(2, 1)
        assertEquals("一周练字总结", cover.getStringExtra("_wxobject_title"))
        assertEquals("一周练字总结", cover.getStringExtra("_wxobject_description"))
        // The link is built from the server URL with the post id, type 12 and the channel
        // shequ_APP.
        assertEquals(server.url() + "share/post?postId=103&type=12&channel=shequ_APP",
            cover.getStringExtra("_wxwebpageobject_webpageUrl"))
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, cover.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1))
        // The cover, else the first picture, else the video cover; a question without any gets its default.
        share(0, 0)
        assertEquals(SendMessageToWX.Req.WXSceneSession, share(3, 0).getIntExtra("_wxapi_sendmessagetowx_req_scene", -1))
        assertEquals(listOf("cover103", "p101a", "vc104"), server.columns.pictures)
        val question = share(1, 0)
        assertEquals("竖画总是写歪怎么办？", question.getStringExtra("_wxobject_title"))
        // The question row has no picture, yet its thumbnail is not empty and the fetch count
        // stays at 3, so its default image is not fetched from the server.
        assertTrue(question.getByteArrayExtra("_wxobject_thumbdata")!!.isNotEmpty())
        assertEquals(3, server.columns.pictures.size)
    }

    @Test
    fun pauseReleasesVideosAndPausesPlayingSound() {
        // Every media source reports 60 seconds and no preparation delay, so the voice row can
        // start playing.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        val controller = open()
        val a = controller.get()
        waitFor { a.list.adapter!!.itemCount == 10 }
        a.row(5).click(R.id.tv_voice)
        waitFor { SoundPlayer.getInstance().isPlaying() }
        val video = a.row(3).findViewById<Jzvd>(R.id.view_video)
        video.startVideo()
        assertEquals(video, Jzvd.CURRENT_JZVD)
        // Pausing the activity must both pause the shared SoundPlayer and release the current
        // video, leaving CURRENT_JZVD null.
        controller.pause()
        assertFalse(SoundPlayer.getInstance().isPlaying())
        assertNull(Jzvd.CURRENT_JZVD)
    }

    @Test
    fun dividerPaintsTheGapOfEveryTaggedRowIncludingTheLast() {
        val a = open(2, "行书进阶").get()
        // Column 2 has a single row, which the list tags 666; the divider works on rows carrying
        // that tag.
        waitFor { a.list.childCount == 1 && a.list.getChildAt(0).tag == 666 }
        val row = a.list.getChildAt(0)
        // 10 dp in pixels, which the row's bottom inset must equal.
        val gap = ScreenUtils.dpToPx(a, 10f).toInt()
        assertEquals(gap, a.list.layoutManager!!.getBottomDecorationHeight(row))
        val canvas = Canvas()
        // Drawing onto a Robolectric canvas records a single rect. It spans the gap below the last
        // row, from row.bottom to row.bottom plus the gap, in #F6F7FA.
        a.list.getItemDecorationAt(0).onDraw(canvas, a.list, RecyclerView.State())
        assertEquals(1, shadowOf(canvas).rectPaintHistoryCount)
        val painted = shadowOf(canvas).getDrawnRect(0)
        assertEquals(row.bottom.toFloat(), painted.top)
        assertEquals((row.bottom + gap).toFloat(), painted.bottom)
        assertEquals(Color.parseColor("#F6F7FA"), painted.paint.color)
    }
}
