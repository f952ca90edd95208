/*
 * Shows a post's pictures in a swipeable pager with a position counter, an author and content
 * line, and praise and comment counts whose visibility the caller chooses. Tapping praise asks the
 * repository to give or take back the praise, and the local count changes only when the server
 * confirms. finish always returns RESULT_OK with the counts and a changed flag, which PostCache or
 * PhotoPreviewContract write back into the post.
 */
package com.zenvetia.calligraphy.ui.bbs.photopreview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.facebook.drawee.view.SimpleDraweeView
import com.zenvetia.calligraphy.base.BaseActivity
import com.zenvetia.calligraphy.ui.bbs.column.ColumnApi
import com.zenvetia.calligraphy.ui.bbs.column.ColumnRepository
import com.zenvetia.calligraphy.ui.bbs.postadapter.PostTypeEnum
import com.zenvetia.calligraphy.ui.bbs.send.bean.ImageBean
import com.zenvetia.calligraphy.utils.ToastUtils
import com.zenvetia.module.bbs.R
import kotlinx.coroutines.launch
import network.ApiClient

/**
 * A post's pictures, one per page, with its praise and comment counts below; the praise can be
 * given or taken back here. Going back hands the counts on, and whether the praise changed.
 */
class PhotoPreviewActivity : BaseActivity() {
    private val repository = ColumnRepository(ApiClient.create(ColumnApi::class.java))
    private var praiseCount = 0
    private var isPraised = false
    private var changed = false
    private lateinit var praise: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_preview)
        // A missing image list gives an empty pager with nothing to show.
        val images = intent.getStringArrayListExtra("images").orEmpty()
        praiseCount = intent.getIntExtra("praiseCount", 0)
        isPraised = intent.getBooleanExtra("isPraised", false)
        val index = findViewById<TextView>(R.id.tv_index)
        findViewById<ViewPager2>(R.id.vp_photos).apply {
            // Each picture fills its page in a Fresco view, loaded from the path newIntent took
            // from ImageBean.filePath.
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = images.size
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                    SimpleDraweeView(parent.context).apply {
                        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    }) {}

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
                    (holder.itemView as SimpleDraweeView).setImageURI(images[position])
            }
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Positions start at 0 and the counter at 1, so the third of five pictures
                    // reads 3/5.
                    index.text = "${position + 1}/${images.size}"
                }
            })
            setCurrentItem(intent.getIntExtra("position", 0), false)
        }
        // A null author or content is dropped before joining with a full-width colon, so with only
        // an author the line is just the author's name.
        findViewById<TextView>(R.id.tv_content).text =
            listOfNotNull(intent.getStringExtra("author"), intent.getStringExtra("content")).joinToString("：")
        praise = findViewById(R.id.tv_praise)
        praise.visibility = if (intent.getBooleanExtra("showPraise", false)) View.VISIBLE else View.GONE
        praise.setOnClickListener { togglePraise() }
        showPraise()
        findViewById<TextView>(R.id.tv_comment).apply {
            visibility = if (intent.getBooleanExtra("showComment", false)) View.VISIBLE else View.GONE
            text = getString(R.string.post_comment, intent.getIntExtra("commentCount", 0))
        }
    }

    private fun togglePraise() {
        // The wanted state is the opposite of the current one; the post id defaults to 0 when it
        // is absent.
        val up = !isPraised
        val postId = intent.getIntExtra("postId", 0)
        lifecycleScope.launch {
            val resp = if (up) repository.praise(postId) else repository.cancelPraise(postId)
            // A successful call whose boolean is not true changes nothing and shows no message;
            // only a failed call shows its description.
            if (resp.isSuccess && resp.value == true) {
                isPraised = up
                // Praising a post at 7 shows 8 and praised, and cancelling brings it back to 7.
                praiseCount += if (up) 1 else -1
                // Marks the result so the caller knows to refresh its cached post.
                changed = true
                showPraise()
            } else if (!resp.isSuccess) {
                ToastUtils.showToast(this@PhotoPreviewActivity, resp.rsdesp)
            }
        }
    }

    private fun showPraise() {
        praise.text = getString(if (isPraised) R.string.post_praised else R.string.post_praise, praiseCount)
    }

    override fun finish() {
        // Always RESULT_OK, even with no change; the comment count goes back exactly as it came
        // in.
        setResult(RESULT_OK, Intent()
            .putExtra("praiseCount", praiseCount)
            .putExtra("isPraised", isPraised)
            .putExtra("commentCount", intent.getIntExtra("commentCount", 0))
            .putExtra("changeCache", changed))
        super.finish()
    }

    /**
     * The image paths are copied into a string list; content may be null, and it is then left out
     * of the content line.
     */
    companion object {
        /** [postTag], [shareTag] and [postType] are taken for the callers' signature; this screen does not share. */
        fun newIntent(
            context: Context,
            images: List<ImageBean>,
            position: Int,
            showPraise: Boolean,
            praiseCount: Int,
            isPraised: Boolean,
            showComment: Boolean,
            commentCount: Int,
            postId: Int,
            content: String?,
            postTag: String,
            author: String,
            shareTag: String,
            postType: PostTypeEnum
        ): Intent = Intent(context, PhotoPreviewActivity::class.java)
            .putStringArrayListExtra("images", ArrayList(images.map { it.filePath }))
            .putExtra("position", position)
            .putExtra("showPraise", showPraise)
            .putExtra("praiseCount", praiseCount)
            .putExtra("isPraised", isPraised)
            .putExtra("showComment", showComment)
            .putExtra("commentCount", commentCount)
            .putExtra("postId", postId)
            .putExtra("content", content)
            .putExtra("author", author)
    }
}
