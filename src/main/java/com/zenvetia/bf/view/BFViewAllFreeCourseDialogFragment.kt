/*
 * Lists the free courses of the course's class. The panel is returned empty and gets one text row
 * per title once freeCourses returns. The callback is told about every dismissal.
 */
package com.zenvetia.bf.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.zenvetia.bf.activity.BFFragmentVideoLandActivity
import com.zenvetia.bf.vm.BFFragmentVideoViewModel
import com.zenvetia.core.greendao.dao.CourseEntity
import kotlinx.coroutines.launch

/** The class's free courses; the callback hears when it goes. */
class BFViewAllFreeCourseDialogFragment(
    private val isLand: Boolean?,
    private val course: CourseEntity,
    private val callback: BFFragmentVideoLandActivity.ViewAllFreeCourseCallback
) : DialogFragment() {
    private val viewModel: BFFragmentVideoViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = panel(requireContext())
        // The coroutine ends with the fragment's lifecycle; a failed load leaves the panel empty,
        // because freeCourses then returns an empty list.
        lifecycleScope.launch { viewModel.freeCourses(course.classId).forEach { root.text(it) } }
        return root
    }

    override fun onStart() {
        super.onStart()
        // In landscape the list sits at the right edge.
        if (isLand == true) dialog?.window?.setGravity(Gravity.END)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after super for every dismissal, including a cancel by back press or an outside
        // tap.
        callback.onDismiss()
    }
}
