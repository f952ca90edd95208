/*
 * Process-wide queue of chat lines waiting for a list view; clear empties it.
 */
package com.zenvetia.bf.utils

import chat.ChatMessage

/** Chat lines that arrived before the chat list was shown; cleared when the page goes. */
object BfLiveCache {
    val pendingMessages = mutableListOf<ChatMessage>()

    fun clear() = pendingMessages.clear()
}
