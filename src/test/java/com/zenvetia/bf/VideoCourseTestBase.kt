/*
 * Shared setup for the video course tests. Before each test it starts a fresh StubServer, points
 * HostConfig at it and signs in through the login screen. open then puts a CourseEntity into
 * DataStore under the key BFFragmentVideoLandActivity.courseEntity and builds the requested
 * activity type. until and play advance the Robolectric main looper in steps and sleep the test
 * thread between steps, so server replies from other threads get time to land. liveCourse and
 * pointCourse return new entities each call, so tests can change them with apply without affecting
 * each other.
 */
package com.zenvetia.bf

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import hostconfig.HostConfig
import com.zenvetia.bf.activity.BFFragmentVideoLandActivity
import com.zenvetia.core.greendao.dao.CourseEntity
import com.zenvetia.dailystudy.usercenter.launching.FreeLoginActivity
import common.AccountUtils
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer
import store.DataStore
import java.time.Duration

/** Starts the server stand-in, signs in its user 1001 and opens the video page on a course. */
abstract class VideoCourseTestBase {
    lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start()
        // This must run before any activity is built, so that every request goes to this server.
        HostConfig.setBaseUrl(server.url())
        // The server's first user signs in with an SMS code on the login screen.
        val login = Robolectric.buildActivity(FreeLoginActivity::class.java).setup().get()
        login.findViewById<TextView>(R.id.et_phone).text = "13800000001"
        login.findViewById<View>(R.id.btn_send_code).performClick()
        // The send-code request completes asynchronously, so the code is polled from the server
        // until it exists.
        until { server.smsCode("13800000001") != null }
        login.findViewById<TextView>(R.id.et_code).text = server.smsCode("13800000001")
        login.findViewById<View>(R.id.btn_login).performClick()
        // Login counts as finished once a non-empty nickname is stored.
        until { AccountUtils.nickName().get().isNotEmpty() }
    }

    @After
    fun stopServer() = server.stop()

    fun liveCourse() = CourseEntity().apply {
        classId = "c1"; courseId = 11; taskDetailId = 5; courseLiveStatus = 1; courseOnShowId = "101"; videoId = 201
    }

    fun pointCourse() = CourseEntity().apply {
        classId = "c1"; courseId = 12; taskDetailId = 6; classType = 1; courseLiveStatus = 0; playWebcastId = "vod-202"; videoId = 202
    }

    fun <T : BFFragmentVideoLandActivity> open(course: CourseEntity, type: Class<T>): ActivityController<T> {
        // The course must be stored before setup, because setup creates and resumes the activity
        // in the same call; a later open overwrites the stored course.
        DataStore.getInstance().put("BFFragmentVideoLandActivity.courseEntity", course)
        return Robolectric.buildActivity(type).setup()
    }

    /** Runs the main looper until the condition holds, letting the server answer in between. */
    fun until(condition: () -> Boolean) {
        // At most 200 rounds of 100 ms looper time plus 150 ms of real sleep, about 30 s of
        // sleeping in total, before the test fails.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            Thread.sleep(150)
        }
        throw AssertionError("condition not met")
    }

    /** Lets the given seconds of playback pass. */
    fun play(seconds: Int) = repeat(seconds * 5) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        Thread.sleep(30)
    }

    /**
     * Collects the text of every TextView under view, depth first in child order; other leaf views
     * add nothing.
     */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
