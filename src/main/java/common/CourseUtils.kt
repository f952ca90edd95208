/*
 * Classifies a course from two of its fields: live status 0 means recorded, and a task detail id
 * of 0 or less means the evaluation is skipped.
 */
package common

import com.zenvetia.core.greendao.dao.CourseEntity

object CourseUtils {
    /** A recorded (on-demand) course: live status 0. */
    fun isPoint(course: CourseEntity): Boolean = course.courseLiveStatus == 0

    /** A course with no task to rate its teacher for skips the evaluation. */
    fun isSkipEvaluation(course: CourseEntity): Boolean = course.taskDetailId <= 0
}
