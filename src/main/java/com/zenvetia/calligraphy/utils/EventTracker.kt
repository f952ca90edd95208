package com.zenvetia.calligraphy.utils

import android.util.Log

/** Analytics events with the page they happened on. */
object EventTracker {
    fun trackEvent(event: String, page: String) = send(event, mapOf("page" to page))

    fun logEvent(event: String, page: String, params: Array<String>) =
        send(event, mapOf("page" to page, "params" to params.joinToString(",")))

    fun onEvent(event: String, page: String) = trackEvent(event, page)

    fun onEventWithId(event: String, page: String, id: Int) = send(event, mapOf("page" to page, "id" to id))

    fun onEventWithParam(event: String, page: String, key: String, value: String) =
        send(event, mapOf("page" to page, key to value))

    private fun send(event: String, params: Map<String, Any>) {
        Log.i("EventTracker", "$event $params")
    }
}
