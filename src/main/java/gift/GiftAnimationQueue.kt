/*
 * add appends a URL, nulls included, and refreshes the banner at once. attach takes the banner out
 * of its old parent before adding a new one, so the banner leaves the earlier group. resume
 * updates text and visibility only while a banner exists and its container is still alive.
 * pendingUrls returns the live list itself, so a caller's changes reach the queue.
 */
package gift

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import com.zenvetia.bf.R
import java.lang.ref.WeakReference

/**
 * Gift animations waiting to play full screen, and a banner in the current gift area telling how
 * many wait. Only weak references to the page are kept; release drops them and the queue.
 */
object GiftAnimationQueue {
    private val pending = mutableListOf<String?>()
    private var container: WeakReference<ViewGroup>? = null
    private var banner: TextView? = null

    fun add(url: String?) {
        pending.add(url)
        resume()
    }

    fun pendingUrls(): MutableList<String?> = pending

    fun attach(activity: Activity, group: ViewGroup) {
        banner?.let { (it.parent as? ViewGroup)?.removeView(it) }
        banner = TextView(activity).also { group.addView(it) }
        container = WeakReference(group)
    }

    /** Shows the waiting count in the attached area. */
    fun resume() {
        val view = banner ?: return
        if (container?.get() == null) return
        view.text = view.context.getString(R.string.bf_gift_waiting, pending.size)
        view.visibility = if (pending.isEmpty()) android.view.View.GONE else android.view.View.VISIBLE
    }

    fun release() {
        pending.clear()
        banner = null
        container = null
    }
}
