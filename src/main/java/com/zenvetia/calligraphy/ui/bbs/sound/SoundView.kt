/*
 * A text view that shows a recording's length and toggles playback through the shared SoundPlayer
 * on each tap.
 */
package com.zenvetia.calligraphy.ui.bbs.sound

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.zenvetia.module.bbs.R

/** A voice bubble showing a recording's length; a tap plays it or stops it. */
class SoundView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    private var record: SoundRecord? = null

    init {
        setOnClickListener {
            // Taps do nothing until setRecord has been called.
            val path = record?.path() ?: return@setOnClickListener
            // isPlaying is global, so a tap while any recording plays stops it instead of starting
            // this one.
            SoundPlayer.getInstance().run { if (isPlaying()) stop() else play(path) }
        }
    }

    fun setRecord(record: SoundRecord) {
        this.record = record
        text = context.getString(R.string.sound_seconds, record.duration())
    }
}
