package com.zenvetia.calligraphy.base

import androidx.appcompat.app.AppCompatActivity

/** Base of the app's screens. Its onCreate sets no content: subclasses may set theirs before it. */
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
}
