package com.zenvetia.calligraphy.utils

import com.umeng.analytics.MobclickAgent
import com.zenvetia.calligraphy.base.CoreApplication

/** Sends analytics events to Umeng: the event id, with the page (and a parameter) as attributes. */
object EventTracker {

    @JvmStatic
    @JvmOverloads
    fun track(event: String, page: String, param: String? = null) {
        val attributes = mutableMapOf("page" to page)
        if (param != null) attributes["param"] = param
        MobclickAgent.onEvent(CoreApplication.get(), event, attributes)
    }
}
