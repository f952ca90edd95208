/*
 * Owns one LivePlayer per play call and turns its string-typed events into values on LiveState,
 * which pages observe through read-only getters. play must come first: it builds the player, opens
 * the class and starts watching restorePlayState. release must come last, to drop that observer
 * and release the player. Each tick also adds a second to the class's stored watch time through
 * AccountUtils, and the player calls do nothing before play.
 */
package com.zenvetia.course.ui.video.fragvideo.control

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import hostconfig.HostConfig
import com.sunlands.sunlands_live_sdk.LivePlayer
import com.sunlands.sunlands_live_sdk.ReceiveMsg
import com.sunlands.sunlands_live_sdk.SendResult
import com.zenvetia.calligraphy.base.CoreApplication
import com.zenvetia.course.entity.NewVideoEntity
import common.AccountUtils

/** Drives the live/VOD player for one page and publishes what it does as LiveData. */
class PlayerControl {

    /** The player's state. prepared, classOver and showLoginTips never hold null. */
    class LiveState {
        /**
         * internal lets PlayerControl set these, while pages see them only as LiveData through the
         * getters below.
         */
        internal val prepared = MutableLiveData(false)
        internal val repeatLogin = MutableLiveData(false)
        internal val kickOutTitle = MutableLiveData<String>()
        internal val receiveMessage = MutableLiveData<ReceiveMsg>()
        internal val sendMessageResult = MutableLiveData<SendResult>()
        internal val messageList = MutableLiveData<List<ReceiveMsg>>()
        internal val playPosition = MutableLiveData(0L)
        internal val classOver = MutableLiveData(false)
        internal val refreshEvent = MutableLiveData<Any>()
        internal val showLoginTips = MutableLiveData(false)
        internal val isBanned = MutableLiveData(false)
        internal val pipMode = MutableLiveData(false)
        internal val watchTick = MutableLiveData<Long>()
        /**
         * The chosen play state: set from isPlaying when prepared, and set to false by pause.
         */
        internal val playState = MutableLiveData(false)
        /**
         * No initial value, so the restore observer first acts when someone sets it.
         */
        internal val restorePlayState = MutableLiveData<Boolean>()

        fun prepared(): LiveData<Boolean> = prepared
        fun repeatLogin(): LiveData<Boolean> = repeatLogin
        fun kickOutTitle(): LiveData<String> = kickOutTitle
        fun receiveMessage(): LiveData<ReceiveMsg> = receiveMessage
        fun sendMessageResult(): LiveData<SendResult> = sendMessageResult
        fun messageList(): LiveData<List<ReceiveMsg>> = messageList
        fun playPosition(): LiveData<Long> = playPosition
        /**
         * The same LiveData as playPosition, under a second name.
         */
        fun getCurrentPosition(): LiveData<Long> = playPosition
        fun classOver(): LiveData<Boolean> = classOver
        fun refreshEvent(): LiveData<Any> = refreshEvent
        fun showLoginTips(): LiveData<Boolean> = showLoginTips
        fun isBanned(): LiveData<Boolean> = isBanned
        /**
         * Returned mutable so pages can set it; nothing in this class reads or writes it.
         */
        fun pipMode(): MutableLiveData<Boolean> = pipMode
        /** One value per second actually watched. */
        fun watchTick(): LiveData<Long> = watchTick
        fun playState(): LiveData<Boolean> = playState
        fun restorePlayState(): MutableLiveData<Boolean> = restorePlayState
    }

    private val state = LiveState()
    private var player: LivePlayer? = null
    private var classNumber: String? = null
    /**
     * Only true resumes; false and null both pause, and playState is left as it is.
     */
    private val restore = Observer<Boolean> { if (it == true) player?.resume() else player?.pause() }

    var renderView: View? = null
        private set

    /** Milliseconds; read from background threads too. */
    val duration: Int
        get() = player?.duration ?: 0

    /**
     * The Long position narrowed with toInt; 0 before play.
     */
    val currentPosition: Int
        get() = (player?.currentPosition ?: 0L).toInt()

    fun liveState(): LiveState = state

    fun getPlayerState(): LiveState = state

    fun isPlaying(): Boolean = player?.isPlaying == true

    /**
     * Call release when the page is done, because the restore observer added here is not tied to
     * any lifecycle.
     */
    fun play(entity: NewVideoEntity) {
        val context = CoreApplication.getInstance()
        classNumber = entity.classNumber
        // Events go through onEvent, which sets LiveData values directly, so the player must
        // deliver them on the main thread.
        val p = LivePlayer(HostConfig.urlOf("service"), AccountUtils.getUserId(context),
            AccountUtils.getNickName(context)) { type, data -> onEvent(type, data) }
        player = p
        p.open(entity.classNumber, entity.isPoint, entity.pptView, entity.videoView)
        // Read after open, and stays null when the player has no video view.
        renderView = p.videoView?.renderView
        state.restorePlayState.observeForever(restore)
    }

    @Suppress("UNCHECKED_CAST")
    private fun onEvent(type: String, data: Any?) {
        // Unknown event types are ignored. banned writes only on a change, so a repeated state
        // does not notify observers again. repeatLogin, loginExpired and classOver latch true, and
        // nothing here resets them.
        when (type) {
            "prepared" -> {
                // data must be a Boolean, or the cast throws; once prepared, playState mirrors
                // whether the player is actually playing.
                state.prepared.value = data as Boolean
                if (data) state.playState.value = isPlaying()
            }
            "tick" -> {
                // Each tick adds 1000 ms to the watch time stored for classNumber, so 59000
                // becomes 60000.
                state.playPosition.value = data as Long
                val context = CoreApplication.getInstance()
                AccountUtils.saveWatchDuration(context, classNumber,
                    AccountUtils.getWatchDuration(context, classNumber) + 1000)
                // The same position again, set after the stored time has been updated.
                state.watchTick.value = data
            }
            "message" -> state.receiveMessage.value = data as ReceiveMsg
            "history" -> state.messageList.value = data as List<ReceiveMsg>
            "sendResult" -> state.sendMessageResult.value = data as SendResult
            "banned" -> if (state.isBanned.value != data) state.isBanned.value = data as Boolean
            "kickOut" -> state.kickOutTitle.value = data as String
            "repeatLogin" -> state.repeatLogin.value = true
            "loginExpired" -> state.showLoginTips.value = true
            "classOver" -> state.classOver.value = true
        }
    }

    /**
     * Each send returns null and does nothing before play.
     */
    fun sendMessage(text: String) = player?.send(1, text)

    fun sendGift(json: String) = player?.send(4, json)

    fun sendShare() = player?.send(5, "")

    fun sendClockIn() = player?.send(6, "")

    fun seekTo(positionMs: Int) {
        player?.seekTo(positionMs.toLong())
        // Published at once, so observers see the new position before the next tick.
        state.playPosition.value = positionMs.toLong()
    }

    /** Pauses as the user's choice; restorePlayState pauses and resumes without changing playState. */
    fun pause() {
        player?.pause()
        // Only this method changes playState to false; restorePlayState pauses without touching
        // it.
        state.playState.value = false
    }

    /**
     * Leaves playState and the restore observer as they are.
     */
    fun stopVideo() = player?.stopVideo()

    fun release() {
        // The observer is removed first, so a later restorePlayState value cannot reach the
        // released player.
        state.restorePlayState.removeObserver(restore)
        player?.release()
    }
}
