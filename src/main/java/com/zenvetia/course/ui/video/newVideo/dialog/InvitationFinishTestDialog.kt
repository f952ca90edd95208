/*
 * A dialog with the invitation text and a start button. The button closes the dialog and then
 * notifies the listener given to setOnStartTestListener, if there is one.
 */
package com.zenvetia.course.ui.video.newVideo.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.zenvetia.bf.R
import com.zenvetia.bf.view.panel
import com.zenvetia.bf.view.text

/** Invites the student to the in-class quiz. */
class InvitationFinishTestDialog : DialogFragment() {
    interface OnStartTestListener {
        fun onStartTest()
    }

    /**
     * Not saved with the fragment's state: after recreation it stays null until set again, and the
     * button then only closes the dialog.
     */
    private var listener: OnStartTestListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = panel(requireContext())
        root.text(getString(R.string.bf_invite_test))
        root.text(getString(R.string.bf_start_test)) {
            // Dismissing first lets the listener open the quiz without this dialog still on
            // screen.
            dismissAllowingStateLoss()
            listener?.onStartTest()
        }
        return root
    }

    fun setOnStartTestListener(listener: OnStartTestListener) {
        this.listener = listener
    }
}
