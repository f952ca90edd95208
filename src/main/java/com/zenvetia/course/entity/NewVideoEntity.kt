/*
 * A mutable bag of player inputs; PlayerControl.play reads classNumber, isPoint, pptView and
 * videoView from it.
 */
package com.zenvetia.course.entity

import android.view.ViewGroup

/** What the player needs to open a live room or a recorded video. */
class NewVideoEntity {
    var liveProvider = ""
    var isFakeLive = false
    var isPoint = false
    var classNumber: String? = null
    var pptView: ViewGroup? = null
    var videoView: ViewGroup? = null
    var watchVideoDuration = -1
}
