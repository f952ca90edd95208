package com.zenvetia.calligraphy.utils

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** Shows the dialog unless it is already added or the manager's state is already saved. */
fun DialogFragment.safeShow(manager: FragmentManager, tag: String? = null) {
    if (!isAdded && !manager.isStateSaved) show(manager, tag)
}
