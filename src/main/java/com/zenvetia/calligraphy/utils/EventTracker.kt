package com.zenvetia.calligraphy.utils

import com.umeng.analytics.MobclickAgent
import com.zenvetia.calligraphy.base.CoreApplication

/** Analytics events, sent to Umeng with the page (and a parameter, if any). */
object EventTracker {
    @JvmStatic
    @JvmOverloads
    fun track(eventId: String, page: String, param: String? = null) =
        send(eventId, if (param == null) mapOf("page" to page) else mapOf("page" to page, "param" to param))

    @JvmStatic
    fun trackWithParams(eventId: String, page: String, params: Array<String>) =
        send(eventId, mapOf("page" to page, "params" to params.joinToString(",")))

    private fun send(eventId: String, params: Map<String, Any>) =
        MobclickAgent.onEventObject(CoreApplication.getInstance(), eventId, params)
}
