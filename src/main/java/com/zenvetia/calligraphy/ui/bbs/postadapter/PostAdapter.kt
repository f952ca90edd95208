/*
 * Feeds a RecyclerView with community post rows, or one centred text row when the list is empty.
 * setPosts replaces the whole list and redraws it. Each PostHolder binds one PostListViewObject
 * and hands every click to the PostAdapterListener. It also observes the post's praise and comment
 * LiveData, so the counts redraw without a rebind. Praise and follow clicks change local state
 * only inside the listener's callback, after the screen's request succeeded. Set the listener
 * before rows bind, because each bind captures the listener current at that moment.
 */
package com.zenvetia.calligraphy.ui.bbs.postadapter

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.JzvdStd
import com.facebook.drawee.view.SimpleDraweeView
import com.zenvetia.calligraphy.ui.bbs.sound.SoundPlayer
import com.zenvetia.calligraphy.utils.InflaterUtils
import com.zenvetia.module.bbs.R

/**
 * Community posts, one row each (author, text, pictures, video, voice, topic, praise, comments,
 * share), or one row of [emptyText] when there are none. Rows follow their post's praise and
 * comment values while [activity] lives. [showFollow] and [showShare] show those buttons;
 * [pageName], [showTime] and [autoPlay] are taken for the callers' signature and read by nothing here.
 */
class PostAdapter(
    private val activity: ComponentActivity,
    pageName: String,
    private val showFollow: Boolean,
    private val emptyText: String,
    showTime: Boolean,
    autoPlay: Boolean,
    private val showShare: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The list is held as given, not copied, and the follow callback scans it to update every post
     * by the same author.
     */
    private var posts = listOf<PostListViewObject>()
    /**
     * While this is null, rows bound at that time ignore their clicks, because each bind captures
     * the value current then.
     */
    private var listener: PostAdapterListener? = null

    fun setPostListener(listener: PostAdapterListener) {
        this.listener = listener
    }

    /**
     * Any change is redrawn in full, and an empty list switches the adapter to its single
     * placeholder row.
     */
    fun setPosts(posts: List<PostListViewObject>) {
        this.posts = posts
        notifyDataSetChanged()
    }

    fun refreshItem(position: Int) = notifyItemChanged(position)

    /**
     * An empty list still yields one row, the placeholder: 0 posts gives a count of 1, and 3 posts
     * give 3.
     */
    override fun getItemCount() = if (posts.isEmpty()) 1 else posts.size

    /**
     * Type 0 is the placeholder and type 1 a post row, so every position shares the type chosen by
     * emptiness alone.
     */
    override fun getItemViewType(position: Int) = if (posts.isEmpty()) 0 else 1

    /**
     * The placeholder is built in code, full width and padded 120 px above and below. Post rows
     * inflate item_post without attaching, because RecyclerView attaches them itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 0) object : RecyclerView.ViewHolder(TextView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = Gravity.CENTER
            setPadding(0, 120, 0, 120)
        }) {} else PostHolder(InflaterUtils.layoutInflater(parent).inflate(R.layout.item_post, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PostHolder) holder.bind(posts[position]) else (holder.itemView as TextView).text = emptyText
    }

    /**
     * It is inner so that it can reach the adapter's activity, listener, flags and posts list.
     */
    inner class PostHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val avatar: SimpleDraweeView = view.findViewById(R.id.iv_avatar)
        private val name: TextView = view.findViewById(R.id.tv_name)
        private val follow: TextView = view.findViewById(R.id.tv_follow)
        private val title: TextView = view.findViewById(R.id.tv_title)
        private val content: TextView = view.findViewById(R.id.tv_content)
        private val images: LinearLayout = view.findViewById(R.id.ll_images)
        private val video: JzvdStd = view.findViewById(R.id.view_video)
        private val voice: View = view.findViewById(R.id.tv_voice)
        private val topic: TextView = view.findViewById(R.id.tv_topic)
        private val praise: TextView = view.findViewById(R.id.tv_praise)
        private val comment: TextView = view.findViewById(R.id.tv_comment)
        private val share: View = view.findViewById(R.id.tv_share)
        /**
         * This is the post the row shows now; showCounts reads it, so a LiveData update draws from
         * the current post.
         */
        private var vo: PostListViewObject? = null
        /**
         * One observer instance serves all three LiveData, so the same reference can be removed
         * from the previous post on rebind.
         */
        private val countsObserver = Observer<Any?> { showCounts() }

        init {
            view.tag = 666
        }

        fun bind(post: PostListViewObject) {
            // Detaching from the previous post first keeps a recycled row from staying registered
            // on posts it no longer shows.
            vo?.run { listOf(praiseCount(), isPraised(), commentCount()).forEach { it.removeObserver(countsObserver) } }
            vo = post
            // With the activity as owner, the observers go away when it is destroyed. While it is
            // started, each LiveData delivers its current value, which draws the counts.
            listOf(post.praiseCount(), post.isPraised(), post.commentCount()).forEach { it.observe(activity, countsObserver) }
            // It is captured once, so every click handler below uses the listener that was current
            // at bind time.
            val l = listener
            avatar.setImageURI(post.avatar())
            avatar.setOnClickListener { l?.onUserAvatarClick(post.uid()) }
            name.text = post.author()
            follow.visibility = if (showFollow) View.VISIBLE else View.GONE
            follow.setText(if (post.isFollowed) R.string.post_followed else R.string.post_follow)
            follow.setOnClickListener {
                // The wanted state is the opposite of the flag at click time: a followed author
                // asks for false.
                val wanted = !post.isFollowed
                l?.followUser(post.uid(), post.avatar(), post.author(), wanted) {
                    // This runs only on success: every listed post with the same uid takes the new
                    // flag, then all rows redraw, since any of them may show that author.
                    posts.filter { it.uid() == post.uid() }.forEach { it.isFollowed = wanted }
                    notifyDataSetChanged()
                }
            }
            title.text = post.title()
            title.visibility = if (post.title() == null) View.GONE else View.VISIBLE
            content.text = post.content()
            // The thumbnails are rebuilt on each bind, so a recycled row never keeps the pictures
            // of its previous post.
            images.removeAllViews()
            val urls = post.imageList()
            urls.forEachIndexed { i, url ->
                images.addView(SimpleDraweeView(images.context).apply {
                    // Width 0 with weight 1 gives each thumbnail an equal share of the width, 240
                    // px tall with a 12 px gap after it.
                    layoutParams = LinearLayout.LayoutParams(0, 240, 1f).apply { marginEnd = 12 }
                    setImageURI(url)
                    setOnClickListener { l?.onImagePreview(post, urls, i) }
                })
            }
            video.visibility = if (post.videoUrl().isEmpty()) View.GONE else View.VISIBLE
            if (post.videoUrl().isNotEmpty()) video.setUp(post.videoUrl(), post.title() ?: "")
            voice.visibility = if (post.audioUrl().isEmpty()) View.GONE else View.VISIBLE
            voice.setOnClickListener { SoundPlayer.getInstance().play(post.audioUrl()) }
            // A topicId of 0 or below hides the topic, and optInt also gives 0 when the key is
            // missing.
            topic.visibility = if (post.topicId() > 0) View.VISIBLE else View.GONE
            topic.text = "#${post.topicName()}"
            topic.setOnClickListener { l?.openTopicDetail(post.topicId()) }
            praise.setOnClickListener {
                // A null praised value counts as not praised, so the tap asks to praise.
                val up = post.isPraised().value != true
                l?.praisePost(post.postId(), up) {
                    // This runs only in the success callback. Both LiveData fire countsObserver,
                    // so 5 unpraised becomes 6 praised without notifying the adapter.
                    post.isPraised().value = up
                    post.praiseCount().value = (post.praiseCount().value ?: 0) + if (up) 1 else -1
                }
            }
            share.visibility = if (showShare) View.VISIBLE else View.GONE
            share.setOnClickListener { l?.onShareClick(post, null) }
            // bindingAdapterPosition is read at click time, so the reported position stays right
            // after the list has shifted.
            itemView.setOnClickListener { l?.onPostClick(post, bindingAdapterPosition, post.uid()) }
        }

        private fun showCounts() {
            // Nothing is drawn until a post has been bound; null values below are drawn as 0.
            val post = vo ?: return
            praise.text = itemView.context.getString(
                if (post.isPraised().value == true) R.string.post_praised else R.string.post_praise, post.praiseCount().value ?: 0
            )
            comment.text = itemView.context.getString(R.string.post_comment, post.commentCount().value ?: 0)
        }
    }
}
