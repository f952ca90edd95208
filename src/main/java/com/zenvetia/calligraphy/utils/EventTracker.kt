package com.zenvetia.calligraphy.utils

import com.umeng.analytics.MobclickAgent
import com.zenvetia.calligraphy.base.CoreApplication

/** Analytics events, sent to Umeng. */
object EventTracker {
    @JvmStatic
    fun track(eventId: String, page: String) = MobclickAgent.onEvent(CoreApplication.getInstance(), eventId, page)

    /** An event with one parameter (a name, a title), sent with its page. */
    @JvmStatic
    fun track(eventId: String, page: String, param: String?) =
        MobclickAgent.onEventObject(CoreApplication.getInstance(), eventId, mapOf("page" to page, "param" to (param ?: "")))

    @JvmStatic
    fun trackWithParams(eventId: String, page: String, params: Array<String>) =
        MobclickAgent.onEventObject(CoreApplication.getInstance(), eventId, mapOf("page" to page, "params" to params.joinToString(",")))
}
