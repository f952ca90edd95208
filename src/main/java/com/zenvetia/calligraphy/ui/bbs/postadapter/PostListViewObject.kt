/*
 * Wraps one post's JSON and reads each field on demand through the opt getters, so a missing key
 * gives 0, false or an empty string instead of throwing. Only the praise count, praised flag and
 * comment count are copied into LiveData at construction, where rows observe them and click
 * callbacks change them. isFollowed is a plain copy that the adapter flips.
 */
package com.zenvetia.calligraphy.ui.bbs.postadapter

import androidx.lifecycle.MutableLiveData
import org.json.JSONObject

/** One post as the server gave it on page [pageTag]; its praise, comment and follow state change in place. */
class PostListViewObject(private val post: JSONObject, private val pageTag: Int) {
    private val praiseCount = MutableLiveData(post.optInt("praiseCount"))
    private val isPraised = MutableLiveData(post.optBoolean("praised"))
    private val commentCount = MutableLiveData(post.optInt("commentCount"))
    var isFollowed = post.optBoolean("followed")

    fun praiseCount() = praiseCount
    fun isPraised() = isPraised
    fun commentCount() = commentCount
    fun postId() = post.optInt("id")
    fun uid() = post.optInt("uid")
    fun paintingId() = post.optInt("paintingId")
    fun topicId() = post.optInt("topicId")
    fun topicName() = post.optString("topicName")
    fun postTag(): String = post.optString("postTag")
    fun pageTag(): Any = pageTag
    /**
     * An empty or missing title becomes null, which PostAdapter uses to hide the title view.
     */
    fun title(): String? = post.optString("title").ifEmpty { null }
    fun content(): String? = post.optString("content").ifEmpty { null }
    /** The author's nickname. */
    fun author(): String = post.optString("nickName")
    fun avatar(): String = post.optString("avatar")
    /**
     * A missing postType defaults to NOTE. A value that names no PostTypeEnum constant makes
     * valueOf throw IllegalArgumentException.
     */
    fun postType() = PostTypeEnum.valueOf(post.optString("postType", "NOTE"))
    fun coverUrl(): String = post.optString("coverUrl")
    /**
     * A missing images array gives an empty list; ["a","b"] gives two URLs in that order.
     */
    fun imageList(): List<String> = post.optJSONArray("images")?.let { a -> List(a.length()) { a.getString(it) } }.orEmpty()
    fun videoUrl(): String = post.optString("videoUrl")
    fun videoCoverUrl(): String = post.optString("videoCover")
    fun audioUrl(): String = post.optString("audioUrl")
}
