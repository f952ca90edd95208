/*
 * Shows a course card in the chat message frame of MessageContentHolder, with a cover image,
 * course title, and the lecturer's avatar and name. getVariableLayout names the layout that holds
 * the views looked up below, and layoutVariableViews fills them only when the message is a
 * CourseMsgBean.
 */
package com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder

import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.zenvetia.calligraphy.utils.ScreenUtils
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.custommsg.CourseMsgBean
import com.tencent.qcloud.tuikit.tuichat.ui.interfaces.OnItemClickListener

class CourseMessageHolder(itemView: View) : MessageContentHolder(itemView) {

    /**
     * Each id must exist in itemView, because a null from findViewById stored in these non-null
     * properties throws when the holder is constructed.
     */
    private val coverPic: SimpleDraweeView = itemView.findViewById(R.id.cover_pic)
    private val contextLayout: View = itemView.findViewById(R.id.context_layout)
    private val courseTitle: TextView = itemView.findViewById(R.id.course_title)
    private val avatar: SimpleDraweeView = itemView.findViewById(R.id.iv_avatar)
    private val userName: TextView = itemView.findViewById(R.id.tv_username)


    /**
     * The background and the padding are set again on every bind rather than once in the
     * constructor.
     */
    private fun bindView(bean: CourseMsgBean) {
        msgContentFrame.setBackgroundResource(R.drawable.message_adapter_content_course_corner_bcg)
        // Converts 10 dp to pixels and truncates to Int, so at a density of 2.0 this gives 20 px
        // on every side.
        val paddingPx = ScreenUtils.converter.dpToPx(itemView.context, 10f).toInt()
        msgContentFrame.setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
        // Every callback is empty, so clicks on this message run no handler from this holder.
        setOnItemClickListener(object : OnItemClickListener {
            override fun onMessageClick(view: View?, position: Int, bean: TUIMessageBean?) {}

            override fun onMessageLongClick(view: View, position: Int, messageInfo: TUIMessageBean) {}

            override fun onUserIconClick(view: View, position: Int, messageInfo: TUIMessageBean) {}

            override fun onUserIconLongClick(view: View, position: Int, messageInfo: TUIMessageBean) {}

            override fun onReEditRevokeMessage(view: View, position: Int, messageInfo: TUIMessageBean) {}

            override fun onRecallClick(view: View, position: Int, messageInfo: TUIMessageBean) {}
        })
        // The Fresco views take the URL strings directly.
        coverPic.setImageURI(bean.recommendPic)
        courseTitle.text = bean.courseTitle
        avatar.setImageURI(bean.lecturerHeadImgUrl)
        userName.text = bean.lecturerName
    }

    override fun getVariableLayout(): Int {
        return R.layout.message_adapter_content_course
    }

    override fun layoutVariableViews(msg: TUIMessageBean, position: Int) {
        if (msg is CourseMsgBean) {
            bindView(msg)
        }
    }
}
