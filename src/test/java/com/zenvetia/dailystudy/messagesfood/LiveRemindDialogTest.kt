/*
 * Robolectric tests for `LiveRemindDialog` shown over a plain `FragmentActivity`. `newInstance`
 * builds the dialog from a `CourseWarnBean`, and the tests check the status text, the live tag and
 * its pulse animations. Pressing watch stores a `CourseEntity` in `DataStore` under `key`, logs an
 * event and dismisses the dialog, while close only dismisses and logs. A dialog built without a
 * bean must ignore watch entirely.
 */
package com.zenvetia.dailystudy.messagesfood

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zenvetia.appblogic.R
import com.zenvetia.calligraphy.base.bean.CourseWarnBean
import com.zenvetia.core.greendao.dao.CourseEntity
import com.zenvetia.dailystudy.learn.ui.LiveRemindDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import store.DataStore

@RunWith(RobolectricTestRunner::class)
class LiveRemindDialogTest {
    private val activity by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }
    /**
     * The `DataStore` slot that watch fills with the chosen course.
     */
    private val key = "BFFragmentVideoLandActivity.courseEntity"

    @Before
    fun setUp() {
        TestServer.use()
        // The pulse animations repeat forever: frames come only as the clock advances.
        ShadowChoreographer.setPaused(true)
    }

    private fun show(dialog: LiveRemindDialog): View {
        dialog.show(activity.supportFragmentManager, "remind")
        waitFor { dialog.view != null }
        return dialog.requireView()
    }

    private fun shown() = activity.supportFragmentManager.findFragmentByTag("remind")

    @Test
    fun liveCourseShowsLiveTagAndWatchOpensTheCourse() {
        // `cardType` 1 is the live case: it shows the live tag and starts both pulse animations.
        val bean = CourseWarnBean(id = 7, roundId = 3, liveId = 11, liveType = 1, courseName = "楷书入门", cardType = 1)
        val view = show(LiveRemindDialog.newInstance(bean))
        assertEquals("楷书入门", view.findViewById<TextView>(R.id.tv_course_name).text)
        assertEquals("立即观看", view.findViewById<TextView>(R.id.tv_status).text)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.live_tag).visibility)
        assertNotNull(view.findViewById<View>(R.id.pulse_inner).animation)
        assertNotNull(view.findViewById<View>(R.id.pulse_outer).animation)

        view.findViewById<View>(R.id.btn_watch).performClick()
        val course = DataStore.getInstance().get(key) as CourseEntity
        // The entity takes the bean's `id` as `courseId` and `liveId` as the string
        // `playWebcastId`.
        assertEquals(7, course.courseId)
        assertEquals("楷书入门", course.courseName)
        assertEquals("11", course.playWebcastId)
        waitFor { shown() == null }
        // The logged params are `roundId` then `id`.
        assertTrue(events().contains("4 {page=app, params=3,7}"))
    }

    @Test
    fun upcomingCourseHidesLiveTagAndCloseDismisses() {
        // `cardType` 2 shows the upcoming status and hides the live tag.
        val view = show(LiveRemindDialog.newInstance(CourseWarnBean(id = 8, cardType = 2)))
        assertEquals("即将开始", view.findViewById<TextView>(R.id.tv_status).text)
        assertEquals(View.GONE, view.findViewById<View>(R.id.live_tag).visibility)
        view.findViewById<View>(R.id.iv_close).performClick()
        waitFor { shown() == null }
        assertTrue(events().contains("5 app"))
    }

    @Test
    fun watchWithoutInfoDoesNothing() {
        val before = DataStore.getInstance().get(key)
        show(LiveRemindDialog()).findViewById<View>(R.id.btn_watch).performClick()
        waitFor { true }
        assertNotNull(shown())
        // Identity comparison proves watch wrote nothing to the store, and no "4 " event was
        // logged.
        assertTrue(before === DataStore.getInstance().get(key))
        assertNull(events().find { it.startsWith("4 ") })
    }
}
