/*
 * Sends analytics to MobclickAgent with CoreApplication's instance in two shapes: onEvent with the
 * page as the event label, or onEventObject with a map of "page" plus one more entry. The other
 * public names are aliases that end in one of these two calls.
 */
package com.zenvetia.calligraphy.utils

import com.umeng.analytics.MobclickAgent
import com.zenvetia.calligraphy.base.CoreApplication

/** Analytics events with the page they happened on, sent to Umeng. */
object EventTracker {
    @JvmStatic
    fun track(eventId: String, page: String) = MobclickAgent.onEvent(CoreApplication.getInstance(), eventId, page)

    fun trackEvent(event: String, page: String) = track(event, page)

    fun trackEvent(event: String, page: String, param: String) = track(event, page, param)

    /**
     * The array is joined with commas, so ["a","b"] is sent as "a,b", and an empty array sends an
     * empty string.
     */
    fun logEvent(event: String, page: String, params: Array<String>) =
        send(event, mapOf("page" to page, "params" to params.joinToString(",")))

    fun onEvent(event: String, page: String) = track(event, page)

    fun onEventWithId(event: String, page: String, id: Int) = send(event, mapOf("page" to page, "id" to id))

    /**
     * mapOf keeps the last value for a duplicate key, so a key of "page" replaces the page.
     */
    fun onEventWithParam(event: String, page: String, key: String, value: String) =
        send(event, mapOf("page" to page, key to value))

    /** A click on an item, sent with the item's id. */
    fun clickStatistic(eventId: String, page: String, param: String) = track(eventId, page, param)

    /**
     * The shared map path for logEvent, onEventWithId and onEventWithParam; the map's values may
     * be of any type, as the Int id shows.
     */
    private fun send(event: String, params: Map<String, Any>) =
        MobclickAgent.onEventObject(CoreApplication.getInstance(), event, params)
    /** An event with one parameter (a name, a title), sent with its page. */
    @JvmStatic
    fun track(eventId: String, page: String, param: String?) =
        MobclickAgent.onEventObject(CoreApplication.getInstance(), eventId, mapOf("page" to page, "param" to (param ?: "")))

    @JvmStatic
    fun trackWithParams(eventId: String, page: String, params: Array<String>) =
        MobclickAgent.onEventObject(CoreApplication.getInstance(), eventId, mapOf("page" to page, "params" to params.joinToString(",")))
}
