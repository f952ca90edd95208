/*
 * Base screen that tracks whether it is in the foreground, shows one shared modal wait dialog
 * through a counter, and sorts app bar scroll offsets into three states. Calls to
 * showWaitCountDialog and dismissWaitCountDialog nest. Only the first show creates the dialog, and
 * only the last matching dismiss closes it, so overlapping tasks can each show and dismiss without
 * closing the dialog under another. All of this state belongs to the one activity instance.
 */
package com.zenvetia.calligraphy.base

import androidx.appcompat.app.AppCompatActivity
import com.zenvetia.module.core.R
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/** Base of the app's screens. Subclasses set their own content. */
open class BaseActivity : AppCompatActivity() {

    /** True from onResume to onPause. */
    var isForeground = false
        private set

    override fun onResume() {
        super.onResume()
        isForeground = true
    }

    override fun onPause() {
        // The flag is cleared before super.onPause, so code running during pause already sees the
        // screen as not in the foreground.
        isForeground = false
        super.onPause()
    }

    /** Shows [title] in the action bar. */
    fun setToolbarTitle(title: String) {
        supportActionBar?.title = title
    }

    fun setPageTitle(title: String) = setToolbarTitle(title)

    /**
     * Number of unmatched showWaitCountDialog calls; it never goes below zero.
     */
    private var waitCount = 0
    private var waitDialog: CommonLoadingDialog? = null

    /** Shows the modal wait dialog; each call needs a matching [dismissWaitCountDialog]. */
    fun showWaitCountDialog() {
        // The post-increment compares the old count, so the dialog is created only on the 0 to 1
        // step; a second call just raises the count to 2.
        if (waitCount++ == 0) {
            waitDialog = CommonLoadingDialog.newInstance(getString(R.string.please_wait), false)
                .also { it.show(supportFragmentManager, "WaitCountDialog") }
        }
    }

    /** Undoes one [showWaitCountDialog]; the dialog closes when none is left. */
    fun dismissWaitCountDialog() {
        // The count > 0 check makes an extra dismiss a no-op. With count 2, the first dismiss goes
        // 2 to 1 and does nothing, and the second goes 1 to 0 and closes the dialog.
        if (waitCount > 0 && --waitCount == 0) {
            // This dismiss does not throw if the activity state has already been saved.
            waitDialog?.dismissAllowingStateLoss()
            waitDialog = null
        }
    }

    enum class AppBarState { EXPANDED, COLLAPSED, IDLE }

    /** Reports an app bar fully open, fully collapsed, or in between (on every offset in between). */
    abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {
        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) = onStateChanged(
            appBarLayout, when {
                // An offset of 0 means the bar is fully open.
                verticalOffset == 0 -> AppBarState.EXPANDED
                // totalScrollRange is the furthest the bar can scroll. With a range of 300, offset
                // -300 gives COLLAPSED and offset -120 gives IDLE.
                abs(verticalOffset) >= appBarLayout.totalScrollRange -> AppBarState.COLLAPSED
                else -> AppBarState.IDLE
            }
        )

        abstract fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarState)
    }
}
