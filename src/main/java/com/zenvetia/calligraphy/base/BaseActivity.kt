package com.zenvetia.calligraphy.base

import androidx.appcompat.app.AppCompatActivity

/** Base of the app's screens. Subclasses set their own content. */
open class BaseActivity : AppCompatActivity() {
    /** The action bar's title; nothing on screens without one. */
    fun setToolbarTitle(title: String) {
        supportActionBar?.title = title
    }
}
