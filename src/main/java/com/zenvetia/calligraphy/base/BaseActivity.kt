package com.zenvetia.calligraphy.base

import androidx.appcompat.app.AppCompatActivity

/** Base of the app's screens. Subclasses set their own content. */
open class BaseActivity : AppCompatActivity() {
    /** Shows [title] in the action bar. */
    fun setToolbarTitle(title: String) {
        supportActionBar?.title = title
    }

    fun setPageTitle(title: String) = setToolbarTitle(title)
}
