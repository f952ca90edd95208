/*
 * Shows the class name, course title and teacher as one block of text under the portrait video,
 * kept current from the shared view model.
 */
package com.zenvetia.bf.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.zenvetia.bf.vm.BFFragmentVideoViewModel

/** The class and course details under the video in portrait. */
class BFVideoPortraitBottomFragment : Fragment() {
    private val viewModel: BFFragmentVideoViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val text = TextView(requireContext())
        text.setTextColor(Color.DKGRAY)
        text.setPadding(40, 300, 40, 20)
        // Reads both LiveData values on every change, so whichever arrives second completes the
        // text. A null value is dropped by listOfNotNull, but a missing key gives an empty line,
        // because optString returns an empty string.
        fun refresh() {
            text.text = listOfNotNull(viewModel.classInfo().value?.optString("className"),
                viewModel.courseDetail().value?.optString("title"),
                viewModel.courseDetail().value?.optString("teacher")).joinToString("\n")
        }
        viewModel.classInfo().observe(this) { refresh() }
        viewModel.courseDetail().observe(this) { refresh() }
        return text
    }
}
