/*
 * Shows a post card in the chat message frame, with an optional cover image and text, a play icon
 * and the author's avatar and name. Tapping the card opens the "/newbbs/post" route for the bean's
 * taskId and records an analytics event. layoutVariableViews binds only TopicMsgBean messages. The
 * spacing and background change with whether a picture and text are present.
 */
package com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.zenvetia.calligraphy.utils.EventTracker
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.custommsg.TopicMsgBean
import com.tencent.qcloud.tuikit.tuichat.ui.interfaces.OnItemClickListener
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatUtils
import router.Router

class TopicMessageHolder(itemView: View) : MessageContentHolder(itemView) {

    private val coverPic: SimpleDraweeView = itemView.findViewById(R.id.cover_pic)
    private val sendVideoPlay: ImageView = itemView.findViewById<ImageView>(R.id.send_video_play)
    private val contextLayout: View = itemView.findViewById(R.id.context_layout)
    private val topSpace: View = itemView.findViewById(R.id.top_space)
    private val postContext: TextView = itemView.findViewById(R.id.post_context)
    private val avatar: SimpleDraweeView = itemView.findViewById(R.id.iv_avatar)
    private val userName: TextView = itemView.findViewById(R.id.tv_username)
    private val bottomSpace: View = itemView.findViewById(R.id.bottom_space)

    private fun bindView(bean: TopicMsgBean) {
        // The frame's background is cleared because contextLayout draws its own background.
        msgContentFrame.background = null
        // Of these callbacks, only onMessageClick does anything, and it reads the bean captured
        // from this bind call.
        setOnItemClickListener(object : OnItemClickListener {
            override fun onMessageClick(view: View?, position: Int, message: TUIMessageBean?) {
                Router.instance().build("/newbbs/post").withInt("bundleDataExt", bean.taskId).navigation()
                val chatInfo = presenter?.chatInfo
                // When presenter or chatInfo is null, chatType falls back to 0, and isGroupChat
                // decides which page name is logged.
                val chatType = chatInfo?.type ?: 0
                // Logs event "258" with the page name and "taskId,sender". For example, taskId 17
                // and sender "u1" give "17,u1".
                EventTracker.track(
                    "258",
                    if (TUIChatUtils.isGroupChat(chatType)) "group_chat_page" else "single_chat_page",
                    "${bean.taskId},${bean.sender}"
                )
            }

            override fun onMessageLongClick(view: View, position: Int, messageInfo: TUIMessageBean) {}

            override fun onUserIconClick(view: View, position: Int, messageInfo: TUIMessageBean) {}

            override fun onUserIconLongClick(view: View, position: Int, messageInfo: TUIMessageBean) {}

            override fun onReEditRevokeMessage(view: View, position: Int, messageInfo: TUIMessageBean) {}

            override fun onRecallClick(view: View, position: Int, messageInfo: TUIMessageBean) {}
        })
        // With a non-empty picUrl the cover shows, the text gets 2 lines and topSpace is hidden.
        // With a null or empty picUrl the cover is hidden, a corner background is used, the text
        // gets 3 lines and topSpace shows.
        bean.picUrl?.takeIf { it.isNotEmpty() }?.let {
            coverPic.visibility = View.VISIBLE
            contextLayout.setBackgroundResource(R.drawable.message_adapter_content_topic_bcg)
            postContext.maxLines = 2
            topSpace.visibility = View.GONE
        } ?: let {
            coverPic.visibility = View.GONE
            contextLayout.setBackgroundResource(R.drawable.message_adapter_content_topic_corner_bcg)
            postContext.maxLines = 3
            topSpace.visibility = View.VISIBLE
        }
        // The URL is still set when the cover is hidden, so it may be null or empty here.
        coverPic.setImageURI(bean.picUrl)
        postContext.text = bean.content
        avatar.setImageURI(bean.avatarUrl)
        userName.text = bean.userName
        // The play icon shows only when contentType equals 2.
        sendVideoPlay.visibility = if (bean.contentType == 2) View.VISIBLE else View.GONE
         // With null or empty content the text view is hidden and bottomSpace shows in its place,
         // so the card keeps its bottom spacing.
         bean.content?.takeIf { it.isNotEmpty() }?.let {
             postContext.visibility = View.VISIBLE
             bottomSpace.visibility = View.GONE
         }?: let {
             postContext.visibility = View.GONE
             bottomSpace.visibility = View.VISIBLE
         }
    }

    override fun getVariableLayout(): Int {
        return R.layout.message_adapter_content_topic
    }

    override fun layoutVariableViews(msg: TUIMessageBean, position: Int) {
        if (msg is TopicMsgBean) {
            bindView(msg)
        }
    }
}
