/*
 * Packs a post's id and its current praise and comment values into a broadcast that setPackage
 * limits to this app.
 */
package com.zenvetia.calligraphy.ui.bbs.postadapter

import android.content.Context
import android.content.Intent

/** Tells the app's post lists, by a broadcast inside the app, that a post's praise or comments changed. */
object PostChangeNotifier {
    /**
     * Receivers must register for this exact action to get the updates.
     */
    const val ACTION = "com.zenvetia.action.POST_CHANGED"

    fun notifyChanged(context: Context, vo: PostListViewObject) = context.sendBroadcast(
        Intent(ACTION).setPackage(context.packageName)
            .putExtra("postId", vo.postId())
            .putExtra("praiseCount", vo.praiseCount().value)
            .putExtra("isPraised", vo.isPraised().value)
            .putExtra("commentCount", vo.commentCount().value)
    )
}
