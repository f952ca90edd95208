/*
 * Works with Jzvd's single current player. releaseOutOfScreen stops it when its row leaves the
 * visible range, and playVisibleVideo starts the first fully visible one. Callers pass the layout
 * manager's first and last visible positions.
 */
package com.zenvetia.calligraphy.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd

/** Plays the video of a list row that scrolled into view and stops the one that scrolled out. */
object VideoAutoPlayUtils {

    /** Releases the playing video when its row is outside [firstVisible]..[lastVisible] or shows less than [visibleRatio] of itself. */
    fun releaseOutOfScreen(firstVisible: Int, lastVisible: Int, visibleRatio: Float) {
        val video = Jzvd.CURRENT_JZVD ?: return
        // Walks up from the player's parent to the nearest RecyclerView ancestor; a player outside
        // any list is left alone.
        val list = generateSequence(video.parent) { it.parent }.filterIsInstance<RecyclerView>().firstOrNull() ?: return
        val position = list.findContainingItemView(video)?.let(list::getChildAdapterPosition) ?: return
        // With height 600 and visibleRatio 0.5, the video is released once fewer than 300 px show.
        if (position !in firstVisible..lastVisible || visibleHeight(video) < video.height * visibleRatio) {
            Jzvd.releaseAllVideos()
        }
    }

    /** Starts the first video (view [videoViewId]) of the rows [firstVisible]..[lastVisible] that shows whole, unless it plays already. */
    fun playVisibleVideo(recyclerView: RecyclerView, videoViewId: Int, firstVisible: Int, lastVisible: Int) {
        // A negative first position, such as RecyclerView.NO_POSITION for an empty list, means
        // there is nothing to scan.
        if (firstVisible < 0) return
        for (position in firstVisible..lastVisible) {
            val video = recyclerView.layoutManager?.findViewByPosition(position)?.findViewById<Jzvd>(videoViewId) ?: continue
            if (video.visibility != View.VISIBLE || visibleHeight(video) < video.height) continue
            if (video.state != Jzvd.STATE_PLAYING) video.startVideo()
            // Stops at the first fully visible video even when it already plays, so later rows are
            // never started.
            return
        }
    }

    /**
     * getLocalVisibleRect returns false when no part of the view is visible, which is counted here
     * as 0 px.
     */
    private fun visibleHeight(view: View) = Rect().let { if (view.getLocalVisibleRect(it)) it.height() else 0 }
}
