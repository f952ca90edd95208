package com.zenvetia.calligraphy.base

import androidx.appcompat.app.AppCompatActivity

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
}
