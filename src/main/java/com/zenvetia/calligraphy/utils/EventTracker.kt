package com.zenvetia.calligraphy.utils

import com.umeng.analytics.MobclickAgent
import com.zenvetia.calligraphy.base.CoreApplication

/** Analytics events, sent to Umeng. */
object EventTracker {
    @JvmStatic
    fun track(eventId: String, page: String) = MobclickAgent.onEvent(CoreApplication.getInstance(), eventId, page)
}
