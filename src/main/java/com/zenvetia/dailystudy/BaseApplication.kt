package com.zenvetia.dailystudy

import com.zenvetia.calligraphy.base.CoreApplication

/** The application named in the manifest. */
class BaseApplication : CoreApplication()
