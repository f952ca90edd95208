/*
 * Shows the share title and link as two rows in a plain panel.
 */
package com.zenvetia.bf.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.zenvetia.bf.entity.ShareSwitchInfoEntity
import com.zenvetia.bf.view.panel
import com.zenvetia.bf.view.text

/** The share poster: the course's share title and link. */
class SharePosterDialog : DialogFragment() {
    /**
     * Set only by newInstance, not restored from arguments; while it is null, both rows are empty.
     */
    private var info: ShareSwitchInfoEntity? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = panel(requireContext())
        root.text(info?.title)
        root.text(info?.url)
        return root
    }

    companion object {
        /**
         * Create the dialog through this factory: it sets info and stores isPoint under "isPoint"
         * in the arguments.
         */
        fun newInstance(info: ShareSwitchInfoEntity, isPoint: Boolean) = SharePosterDialog().also {
            it.info = info
            it.arguments = Bundle().apply { putBoolean("isPoint", isPoint) }
        }
    }
}
