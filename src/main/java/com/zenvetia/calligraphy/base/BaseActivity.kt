package com.zenvetia.calligraphy.base

import androidx.appcompat.app.AppCompatActivity
import com.zenvetia.module.core.R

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
        isForeground = false
        super.onPause()
    }

    /** Shows [title] in the action bar. */
    fun setToolbarTitle(title: String) {
        supportActionBar?.title = title
    }

    fun setPageTitle(title: String) = setToolbarTitle(title)

    private var waitCount = 0
    private var waitDialog: CommonLoadingDialog? = null

    /** Shows the modal wait dialog; each call needs a matching [showWaitCountDialog2]. */
    fun showWaitCountDialog() {
        if (waitCount++ == 0) {
            waitDialog = CommonLoadingDialog.newInstance(getString(R.string.please_wait), false)
                .also { it.show(supportFragmentManager, "WaitCountDialog") }
        }
    }

    /** Undoes one [showWaitCountDialog]; the dialog closes when none is left. */
    fun showWaitCountDialog2() {
        if (waitCount > 0 && --waitCount == 0) {
            waitDialog?.dismissAllowingStateLoss()
            waitDialog = null
        }
    }
}
