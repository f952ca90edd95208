package com.zenvetia.calligraphy.base

import androidx.appcompat.app.AppCompatActivity

/** Base of the app's screens. Subclasses set their own content. */
open class BaseActivity : AppCompatActivity()
