/*
 * Shows an optional video frame, the course name and a clock-in row. Tapping the row runs the
 * listener from setOnClockInListener and then dismisses the dialog.
 */
package com.zenvetia.bf.view

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.zenvetia.bf.R
import com.zenvetia.core.greendao.dao.CourseEntity

/** The clock-in card: a frame of the video and the course; the button clocks in. */
class BFLeranClockInDialog(private val type: Int, private val course: CourseEntity, private val snapshot: Bitmap?) :
    DialogFragment() {
    private var onClockIn: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = panel(requireContext())
        // Without a snapshot the card shows only text.
        snapshot?.let { root.addView(ImageView(requireContext()).apply { setImageBitmap(it) }) }
        root.text(course.courseName)
        root.text(getString(R.string.bf_clock_in)) {
            onClockIn?.invoke()
            // Allowing state loss lets the dismissal go through even when the tap comes after the
            // activity has saved its state.
            dismissAllowingStateLoss()
        }
        return root
    }

    fun setOnClockInListener(listener: () -> Unit) {
        onClockIn = listener
    }
}
