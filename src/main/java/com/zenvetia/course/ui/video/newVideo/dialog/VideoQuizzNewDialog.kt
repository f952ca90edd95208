/*
 * Builds a question label and a radio group for each quiz item inside a scrolling panel. On submit
 * it counts the groups whose checked button matches the item's answer, toasts that count over the
 * total and closes. The items reach the dialog through a field set by newInstance; course, group
 * and live flags go into the arguments.
 */
package com.zenvetia.course.ui.video.newVideo.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import androidx.fragment.app.DialogFragment
import com.zenvetia.bf.R
import com.zenvetia.bf.view.panel
import com.zenvetia.bf.view.text
import com.zenvetia.calligraphy.utils.ToastUtils
import com.zenvetia.course.entity.QuizItem

/** The native quiz: one choice per question; submitting tells how many were right. */
class VideoQuizzNewDialog : DialogFragment() {
    private var quizList: List<QuizItem> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = panel(requireContext())
        // groups lines up index for index with quizList, which the count on submit relies on.
        val groups = quizList.map { quiz ->
            root.text(quiz.question)
            // Button ids are the option index plus one, so a group with nothing checked (id -1)
            // never matches an answer.
            RadioGroup(requireContext()).also { group ->
                quiz.options.forEachIndexed { i, option ->
                    group.addView(RadioButton(requireContext()).apply { id = i + 1; text = option })
                }
                root.addView(group)
            }
        }
        root.text(getString(R.string.bf_evaluation_submit)) {
            // answer is zero-based: an item with answer 2 is right only when its third option, id
            // 3, is checked; 3 right out of 5 shows 3 and 5.
            val right = quizList.indices.count { groups[it].checkedRadioButtonId == quizList[it].answer + 1 }
            ToastUtils.show(requireContext(), getString(R.string.bf_quiz_result, right, quizList.size))
            dismissAllowingStateLoss()
        }
        // The panel is wrapped so that long quizzes scroll inside the dialog.
        return ScrollView(requireContext()).apply { addView(root) }
    }

    companion object {
        fun newInstance(courseId: Int, quizzesGroupId: String?, isLive: Boolean, quizList: List<QuizItem>?, showAnswer: Boolean) =
            VideoQuizzNewDialog().also {
                // A null list becomes empty, leaving only the submit button, which reports 0 out
                // of 0.
                it.quizList = quizList.orEmpty()
                it.arguments = Bundle().apply {
                    putInt("courseId", courseId)
                    putString("groupId", quizzesGroupId)
                    putBoolean("isLive", isLive)
                }
            }
    }
}
