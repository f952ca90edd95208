/*
 * Subclasses plug in a small window through the visibility hooks. The base hides that window when
 * picture-in-picture starts and restores its earlier state when it ends.
 */
package com.zenvetia.course.ui.video.fragvideo

import android.content.res.Configuration
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.zenvetia.core.greendao.dao.CourseEntity

/** Base of the video pages: the small teacher window, picture-in-picture and closing. */
abstract class VideoBaseActivity : AppCompatActivity() {
    private var windowVisibility = View.VISIBLE

    open fun setSmallWindowVisibility(visibility: Int) {}

    /**
     * Defaults to GONE, and the setter does nothing, so pages without a small window are untouched
     * by PiP changes.
     */
    open fun getSmallWindowVisibility(): Int = View.GONE

    abstract fun getCurrentCourse(): CourseEntity

    open fun closePage() {
        finish()
    }

    /** The small window is hidden while in PiP and comes back as it was after. */
    open fun onPipModeChanged(isInPip: Boolean) {
        if (isInPip) {
            // Saved before hiding; a window that was GONE before PiP stays GONE after.
            windowVisibility = getSmallWindowVisibility()
            setSmallWindowVisibility(View.GONE)
        } else {
            setSmallWindowVisibility(windowVisibility)
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Runs after super, so the framework's own handling comes first.
        onPipModeChanged(isInPictureInPictureMode)
    }
}
