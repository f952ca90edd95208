/*
 * Builds a rating panel with the course name, a five-star bar, a comment field and a submit row.
 * Submitting calls submitEvaluation in the fragment's lifecycle scope. On success it runs the
 * listener and dismisses; otherwise it shows a toast and stays open, so the user can submit again.
 * The class is open so the landscape subclass can reuse this view and change only its placement.
 */
package com.zenvetia.bf.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RatingBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.zenvetia.bf.R
import com.zenvetia.bf.vm.BFFragmentVideoViewModel
import com.zenvetia.calligraphy.utils.ToastUtils
import com.zenvetia.core.greendao.dao.CourseEntity
import kotlinx.coroutines.launch

/** Rates the course's teacher; the listener hears once the server has the rating. */
open class BfEvaluationTeacherDialoggFragment : DialogFragment() {
    private val viewModel: BFFragmentVideoViewModel by activityViewModels()
    /**
     * Set by newInstance; reading it before then throws UninitializedPropertyAccessException.
     */
    internal lateinit var course: CourseEntity
    private var onEvaluated: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = panel(requireContext())
        // Whole stars only, starting at full marks, so toInt on the rating loses nothing: four
        // stars send 4.
        val rating = RatingBar(requireContext()).apply { numStars = 5; stepSize = 1f; rating = 5f }
        val comment = EditText(requireContext())
        root.text(course.courseName)
        root.addView(rating, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        root.addView(comment)
        root.text(getString(R.string.bf_evaluation_submit)) {
            lifecycleScope.launch {
                if (viewModel.submitEvaluation(course, rating.rating.toInt(), comment.text.toString())) {
                    onEvaluated?.invoke()
                    dismissAllowingStateLoss()
                } else {
                    ToastUtils.showRes(requireContext(), R.string.bf_evaluation_failed)
                }
            }
        }
        return root
    }

    fun setOnEvaluatedListener(listener: () -> Unit) {
        onEvaluated = listener
    }

    companion object {
        /**
         * Create the dialog through this factory, so course is set before the view is built;
         * actionId is stored in the arguments.
         */
        fun newInstance(course: CourseEntity, actionId: String) = BfEvaluationTeacherDialoggFragment().also {
            it.course = course
            it.arguments = Bundle().apply { putString("actionId", actionId) }
        }
    }
}
