/*
 * The same rating dialog, moved to the screen's end edge every time it starts.
 */
package com.zenvetia.bf.view

import android.os.Bundle
import android.view.Gravity
import com.zenvetia.core.greendao.dao.CourseEntity

/** The teacher rating in landscape, at the right edge. */
class BfEvaluationTeacherDialoggLandFragment : BfEvaluationTeacherDialoggFragment() {
    override fun onStart() {
        super.onStart()
        dialog?.window?.setGravity(Gravity.END)
    }

    companion object {
        /**
         * Repeats the base factory's setup, because the base factory builds the portrait class.
         */
        fun newInstance(course: CourseEntity, actionId: String) = BfEvaluationTeacherDialoggLandFragment().also {
            it.course = course
            it.arguments = Bundle().apply { putString("actionId", actionId) }
        }
    }
}
