/*
 * Guards showNow, which would fail once state is saved; a skipped show is dropped without notice.
 */
package com.zenvetia.calligraphy.utils

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** Shows the dialog at once unless it is already added or the manager has saved its state. */
fun DialogFragment.safeShow(manager: FragmentManager, tag: String? = null) {
    if (isAdded || manager.isStateSaved) return
    showNow(manager, tag)
}
