/*
 * Builds the control bar and the chat list in code, with no layout file. Each button acts on the
 * host activity through page or on the activity-scoped view models, so the fragment keeps no state
 * beyond its two list views. Chat lines go through addMessage: while no list view exists they
 * queue in the process-wide BfLiveCache, and the next onCreateView drains that queue. Room pushes
 * and our own successful sends both reach onRoomMessage, which starts quizzes and gift animations.
 */
package com.zenvetia.bf.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import chat.ChatMessage
import com.zenvetia.bf.R
import com.zenvetia.bf.activity.BFFragmentVideoLandActivity
import com.zenvetia.bf.utils.BfLiveCache
import com.zenvetia.bf.vm.BFFragmentVideoViewModel
import com.zenvetia.course.ui.video.VideoQuizzViewModel
import com.sunlands.sunlands_live_sdk.ReceiveMsg
import common.AccountUtils
import org.json.JSONObject

/** The controls over the video and the chat list. Lines added before the list exists wait in BfLiveCache. */
class BFVideoControlFragment : Fragment() {
    private val viewModel: BFFragmentVideoViewModel by activityViewModels()
    private val quizzViewModel: VideoQuizzViewModel by activityViewModels()
    private var list: LinearLayout? = null
    private var scroll: ScrollView? = null

    /**
     * Cast on every access, so it throws ClassCastException under any other activity;
     * requireActivity throws once the fragment is detached.
     */
    private val page get() = requireActivity() as BFFragmentVideoLandActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val bar = LinearLayout(context)
        // Adds a white label on a translucent black background to the bar; the bar sits in a
        // HorizontalScrollView, so any number of buttons fit.
        fun button(text: Int, action: (View) -> Unit) = bar.addView(TextView(context).apply {
            setText(text)
            setTextColor(Color.WHITE)
            setBackgroundColor(0x66000000)
            setPadding(20, 12, 20, 12)
            setOnClickListener(action)
        })
        button(R.string.bf_chat) { page.showSoftKeyBoard(true) }
        button(R.string.bf_note) { page.showSoftKeyBoard(false) }
        button(R.string.bf_gift) { page.showGiftDialog() }
        button(R.string.bf_share) { page.onShareClick() }
        button(R.string.bf_clock_in) { page.onClockIn(1) }
        button(R.string.bf_quiz) { quizzViewModel.clickMoreQuiz() }
        // Marks the dialog as open and clears restorePlayState before the dialog is shown, then
        // hands the tapped view to the activity.
        button(R.string.bf_free_courses) {
            viewModel.freeCourseDialogVisible().value = true
            page.playerControl.liveState().restorePlayState().value = false
            page.showViewAllFreeCourseDialog(it)
        }
        // Asks for the opposite of the current orientation; a null isLand counts as portrait, so
        // the first tap asks for landscape.
        button(R.string.bf_rotate) { page.switchOrientation(viewModel.isLand().value != true) }
        button(R.string.bf_pip) { page.enterPipIfNeeded() }
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        root.addView(HorizontalScrollView(context).apply { addView(bar) })
        val lines = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        scroll = ScrollView(context).apply { addView(lines) }
        // A height of 0 with weight 1 lets the chat scroll take all the height left under the
        // button bar.
        root.addView(scroll, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        list = lines
        // The queue is drained only after list is set and is cleared afterwards, so queued lines
        // appear in arrival order and none is shown twice.
        BfLiveCache.pendingMessages.forEach { show(it) }
        BfLiveCache.pendingMessages.clear()
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each new quiz paper from the page view model is handed to the quiz view model.
        viewModel.quizzes().observe(viewLifecycleOwner) { quizzViewModel.setPaper(it) }
        val state = page.playerControl.liveState()
        state.receiveMessage().observe(viewLifecycleOwner) { onRoomMessage(it) }
        // Only sends whose success is true are handled, so a failed send plays no gift animation.
        state.sendMessageResult().observe(viewLifecycleOwner) { if (it?.success == true) onRoomMessage(it.msg) }
    }

    /** Quiz pushes start the quiz; gifts, ours or others', play their animation. */
    private fun onRoomMessage(msg: ReceiveMsg?) {
        // A null message or any other type does nothing; a gift with null data is parsed as an
        // empty JSON object.
        when (msg?.msgType) {
            3 -> quizzViewModel.trigger()
            4 -> page.onGiftMessage(BFFragmentVideoViewModel.gift(JSONObject(msg.msgData ?: "{}"), msg.userId))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // From here on, addMessage queues into BfLiveCache again until the next onCreateView.
        list = null
    }

    fun addMessage(message: ChatMessage) {
        if (list == null) BfLiveCache.pendingMessages.add(message) else show(message)
    }

    fun addMessages(messages: List<ChatMessage>) = messages.forEach { addMessage(it) }

    fun addLocalMessage(message: ChatMessage) = addMessage(message)

    /** A note is kept in the list beside the chat, at the current second. */
    fun addNote(text: String) {
        // The position is in milliseconds and is cut to whole seconds, so 65500 ms becomes 65; no
        // position yet gives 0.
        val second = ((page.playerControl.liveState().playPosition().value ?: 0L) / 1000).toInt()
        addMessage(ChatMessage(AccountUtils.getNickName(requireContext()), "", 0L, 0, text, second, 1))
    }

    /** Keeps the controls clear of the expanded small window. */
    fun setWindowExpanded(expanded: Boolean) {
        // 167 dp in pixels, for example 501 px at density 3, is set as end padding; collapsing
        // sets it back to 0.
        val width = if (expanded) (167 * resources.displayMetrics.density).toInt() else 0
        view?.setPaddingRelative(0, 0, width, 0)
    }

    private fun show(message: ChatMessage) {
        list?.addView(TextView(requireContext()).apply {
            // Type 1 lines show in yellow without a name; all others show as name, colon, text in
            // white.
            text = if (message.type == 1) message.content else "${message.nickName}: ${message.content}"
            setTextColor(if (message.type == 1) Color.YELLOW else Color.WHITE)
        })
        // Posted so the scroll runs after the new line has been laid out; scrolling at once would
        // stop short of it.
        scroll?.post { scroll?.fullScroll(View.FOCUS_DOWN) }
    }
}
