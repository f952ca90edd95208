package com.zenvetia.core.rn

/** An event for the React Native side: its name and JSON payload. */
class EventWrap(val name: String, val payload: String)
