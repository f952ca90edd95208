package com.zenvetia.calligraphy.utils

import com.umeng.analytics.MobclickAgent
import com.zenvetia.calligraphy.base.CoreApplication

/** Analytics events, sent to Umeng. */
object EventTracker {
    @JvmStatic
    fun track(eventId: String, page: String) = MobclickAgent.onEvent(CoreApplication.getInstance(), eventId, page)

    /** An event with one parameter, sent as "page:param". */
    @JvmStatic
    fun track(eventId: String, page: String, param: String?) = track(eventId, "$page:$param")
}
