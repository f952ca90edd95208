/*
 * Holds a recording's file path, which may be null, and its length.
 */
package com.zenvetia.calligraphy.ui.bbs.sound

/** A recorded audio file and its length in seconds. */
class SoundRecord(private val path: String?, private val duration: Int) {
    fun path() = path
    fun duration() = duration
}
