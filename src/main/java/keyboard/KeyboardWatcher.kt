/*
 * Listens to global layouts of the activity's decor view and compares the hidden part of the
 * window with the view's height to decide whether the soft keyboard is up. The listener hears only
 * changes, with the hidden height in pixels, and nothing while the keyboard stays closed. The
 * layout listener is removed on destroy only when the activity is a LifecycleOwner.
 */
package keyboard

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Tells when the soft keyboard opens or closes, from the window's visible frame. */
object KeyboardWatcher {
    interface OnKeyboardListener {
        fun onKeyboardHidden(height: Int)
        fun onKeyboardShown(height: Int)
    }

    /** Stops watching by itself when the activity (a LifecycleOwner) is destroyed. */
    fun observe(activity: Activity, listener: OnKeyboardListener, isLand: Boolean) {
        val root = activity.window.decorView
        var shown = false
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val frame = Rect()
            root.getWindowVisibleDisplayFrame(frame)
            // For example, in a 2000 px window whose visible frame ends at 1200, 800 px are
            // hidden. That is more than 500, a quarter in portrait, so the keyboard counts as
            // shown.
            val height = root.height - frame.bottom
            // A quarter of the window (less in landscape) hidden means the keyboard is up.
            val nowShown = height > root.height / if (isLand) 5 else 4
            if (nowShown != shown) {
                shown = nowShown
                if (nowShown) listener.onKeyboardShown(height) else listener.onKeyboardHidden(height)
            }
        }
        root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                root.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
            }
        })
    }
}
