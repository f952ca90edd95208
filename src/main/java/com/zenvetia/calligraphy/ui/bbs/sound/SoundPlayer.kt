package com.zenvetia.calligraphy.ui.bbs.sound

import android.media.MediaPlayer

/** Plays one voice clip at a time; a new clip replaces the one playing. */
class SoundPlayer private constructor() {
    private var player: MediaPlayer? = null

    fun play(url: String) {
        player?.release()
        player = MediaPlayer().apply {
            setDataSource(url)
            setOnPreparedListener { it.start() }
            prepareAsync()
        }
    }

    fun isPlaying() = player?.isPlaying == true

    fun pause() {
        player?.pause()
    }

    companion object {
        private val player by lazy { SoundPlayer() }

        @JvmStatic
        fun getInstance() = player
    }
}
