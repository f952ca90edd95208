/*
 * Builds a CourseEntity from a course tip, stores it in DataStore under a fixed key and then
 * routes to the video page. The put must come before navigation so that the entity is already
 * stored when the page opens.
 */
package com.zenvetia.dailystudy.usercenter.utils

import com.alibaba.android.arouter.launcher.ARouter
import com.zenvetia.core.greendao.dao.CourseEntity
import com.zenvetia.dailystudy.usercenter.entity.CourseTipEntry
import store.DataStore

/** Opens the course a course tip names on the video page. */
object CourseTipHelper {
    fun send(tip: CourseTipEntry.ListBean) {
        val course = CourseEntity().apply {
            courseId = tip.courseId
            courseName = tip.courseName
            // If roundId or liveId is null, Kotlin's toString yields the text "null" rather than
            // failing.
            classId = tip.roundId.toString()
            playWebcastId = tip.liveId.toString()
            // A live course's room is joined by courseOnShowId; point courses play playWebcastId.
            if (tip.liveType != 0) courseOnShowId = tip.liveId.toString()
            courseLiveStatus = tip.liveType
            // The tip has no taskDetailId: the page's appointment branch loads the details by courseId.
            classType = 1
        }
        // This key string and the route path below must be kept in step with the video page that
        // uses them.
        DataStore.getInstance().put("BFFragmentVideoLandActivity.courseEntity", course)
        ARouter.getInstance().build("/bf/BFFragmentVideoLandActivity").navigation()
    }
}
