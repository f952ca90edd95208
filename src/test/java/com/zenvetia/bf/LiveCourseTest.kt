package com.zenvetia.bf

import android.view.View
import com.zenvetia.bf.activity.BFFragmentVideoLandActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveCourseTest : VideoCourseTestBase() {

    @Test
    fun liveCourseJoinsTheRoomAndChats() {
        val page = open(liveCourse(), BFFragmentVideoLandActivity::class.java).get()
        val b = page.mViewBinding
        assertEquals(page.getString(R.string.bf_course_tips_2), b.layoutLoading.tvLoadingTips.text.toString())
        until { page.playerControl.liveState().prepared().value == true }
        assertEquals(View.GONE, b.layoutLoading.root.visibility)
        until { server.videoCourse.studyRecords.size() == 1 }
        assertEquals(1, server.videoCourse.studyRecords[0].asJsonObject["type"].asInt)
        play(1)
        assertTrue(texts(b.layoutFloat).contains("王老师: 欢迎来到直播间"))

        page.showSoftKeyBoard()
        b.etSendMessage.setText("你好")
        b.btnSend.performClick()
        until { texts(b.layoutFloat).contains("张三丰: 你好") }
    }
}
