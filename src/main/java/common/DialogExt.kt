/*
 * Two ways to show a DialogFragment without adding it twice. showSafely gives up once the manager
 * has saved its state. showAllowingLoss commits anyway and tags the dialog with its class's simple
 * name.
 */
package common

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** Shows the dialog unless it is already added or the state is saved. */
fun DialogFragment.showSafely(fm: FragmentManager, tag: String) {
    if (isAdded || fm.isStateSaved || fm.isDestroyed) return
    show(fm, tag)
}

/** Shows the dialog even after the state is saved. */
fun DialogFragment.showAllowingLoss(fm: FragmentManager) {
    if (isAdded || fm.isDestroyed) return
    fm.beginTransaction().add(this, javaClass.simpleName).commitAllowingStateLoss()
}
