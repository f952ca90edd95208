/*
 * Shows a dialog whose positive button first starts recording from the microphone into an AAC file
 * in the app's files directory, then saves it. While recording, a runnable on the time view
 * redraws the elapsed seconds each second. Saving hands a SoundRecord to the listener and clears
 * the file reference. onDismiss always stops the recorder and deletes any remaining file, so the
 * saved file is kept. Cancelling or any other dismissal discards the recording.
 */
package com.zenvetia.calligraphy.ui.bbs.sound

import android.Manifest.permission.RECORD_AUDIO
import android.app.Dialog
import android.content.DialogInterface
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.media.MediaRecorder
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.zenvetia.module.bbs.R
import java.io.File

/** Records the homework's audio answer into an app file; the first tap starts, the second saves. */
class HomeworkRecordSoundDialog : DialogFragment() {
    interface RecordSoundListener {
        fun onRecordSaved(record: SoundRecord)
    }

    private var listener: RecordSoundListener? = null
    private var recorder: MediaRecorder? = null
    private var file: File? = null
    /**
     * Holds elapsedRealtime at the start of recording; seconds() counts from here.
     */
    private var startedAt = 0L
    private lateinit var timeView: TextView
    /**
     * Reposts itself every 1000 ms until stopRecorder removes it.
     */
    private val tick = object : Runnable {
        override fun run() {
            timeView.text = getString(R.string.sound_seconds, seconds())
            timeView.postDelayed(this, 1000)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        timeView = TextView(requireContext()).apply {
            gravity = Gravity.CENTER
            textSize = 24f
            setPadding(0, 48, 0, 48)
            setText(R.string.record_tip)
        }
        return AlertDialog.Builder(requireContext()).setTitle(R.string.record_title).setView(timeView)
            .setPositiveButton(R.string.record_start, null).setNegativeButton(R.string.record_cancel, null).create().apply {
                setOnShowListener {
                    // The listener is replaced after show because a builder button always
                    // dismisses the dialog; this one toggles instead. A null recorder means start,
                    // otherwise save.
                    getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { if (recorder == null) start() else save() }
                }
            }
    }

    /**
     * Whole seconds, rounded down: 2.9 s elapsed gives 2.
     */
    private fun seconds() = ((SystemClock.elapsedRealtime() - startedAt) / 1000).toInt()

    private fun start() {
        // Without the permission nothing is recorded yet; onRequestPermissionsResult calls start
        // again if it is granted.
        if (ContextCompat.checkSelfPermission(requireContext(), RECORD_AUDIO) != PERMISSION_GRANTED) {
            requestPermissions(arrayOf(RECORD_AUDIO), 1)
            return
        }
        // The timestamp in the name gives each recording its own file.
        val out = File(requireContext().filesDir, "homework_${System.currentTimeMillis()}.m4a").also { file = it }
        recorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setOutputFile(out.path)
            // MediaRecorder requires this order: source, format, encoder and output first, then
            // prepare, then start.
            prepare()
            start()
        }
        startedAt = SystemClock.elapsedRealtime()
        (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.record_save)
        // The first tick runs at once and shows 0 seconds, then schedules the following ones.
        tick.run()
    }

    private fun save() {
        // The record is built before stopping, so its length is measured up to the tap.
        val record = SoundRecord(file?.path, seconds())
        stopRecorder()
        listener?.onRecordSaved(record)
        // Clearing the field keeps onDismiss, which dismiss below triggers, from deleting the
        // saved file.
        file = null
        dismiss()
    }

    private fun stopRecorder() {
        timeView.removeCallbacks(tick)
        // stop can throw, for example when it follows start with no data recorded. runCatching
        // swallows that so that release still runs.
        recorder?.runCatching { stop() }
        recorder?.release()
        recorder = null
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only the first result is checked because only RECORD_AUDIO is requested; a denial leaves
        // the dialog idle.
        if (grantResults.firstOrNull() == PERMISSION_GRANTED) start()
    }

    /** Closing without saving throws the recording away. */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        stopRecorder()
        file?.delete()
    }

    companion object {
        fun newInstance(listener: RecordSoundListener) = HomeworkRecordSoundDialog().apply { this.listener = listener }
    }
}
