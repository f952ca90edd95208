/*
 * One shared instance holds at most one MediaPlayer. Each play releases the previous player, and
 * finishing playback releases it too.
 */
package com.zenvetia.calligraphy.ui.bbs.sound

import android.media.MediaPlayer

/** Plays one recording at a time. */
class SoundPlayer private constructor() {
    private var player: MediaPlayer? = null

    fun isPlaying() = player?.isPlaying == true

    /** Plays the file at [path], stopping whatever played before. */
    fun play(path: String) {
        stop()
        player = MediaPlayer().apply {
            setDataSource(path)
            setOnCompletionListener { stop() }
            // prepare runs synchronously on the calling thread before start.
            prepare()
            start()
        }
    }

    fun pause() {
        player?.pause()
    }

    fun stop() {
        player?.release()
        player = null
    }

    companion object {
        private val instance = SoundPlayer()

        @JvmStatic
        fun getInstance() = instance
    }
}
