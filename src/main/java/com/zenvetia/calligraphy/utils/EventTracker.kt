package com.zenvetia.calligraphy.utils

import android.util.Log

/** Records analytics events: the event id with its page and parameter. */
object EventTracker {

    @JvmStatic
    @JvmOverloads
    fun track(event: String, page: String, param: String? = null) {
        Log.i("EventTracker", "$event page=$page param=$param")
    }
}
