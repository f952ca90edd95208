/*
 * Declares the callbacks a post row hands its clicks to. The two drainage methods have empty
 * defaults, so implementers may leave them out. The callbacks of praisePost and followUser change
 * the adapter's local state, so call them only after the request succeeded.
 */
package com.zenvetia.calligraphy.ui.bbs.postadapter

import com.zenvetia.calligraphy.ui.bbs.postadapter.bean.PostDrainageExperienceBean

/** What a post row asks of its screen. */
interface PostAdapterListener {
    fun onUserAvatarClick(uid: Int)

    /**
     * position is the row's adapter position at the moment of the click.
     */
    fun onPostClick(vo: PostListViewObject, position: Int, uid: Int)

    fun onImagePreview(viewObject: PostListViewObject, images: List<String>, position: Int)

    fun onDrainageExperienceNotice(bean: PostDrainageExperienceBean?) {}

    fun onDrainageExperienceClick(bean: PostDrainageExperienceBean?, chanel: Int) {}

    /** Praises the post ([isPraisedUp]) or takes the praise back; [callBack] runs once the server agreed. */
    fun praisePost(postId: Int, isPraisedUp: Boolean, callBack: () -> Unit)

    /** Follows the author ([isFollowed]) or stops following; [callBack] runs once the server agreed. */
    fun followUser(targetUid: Int, followedAvatarUrl: String, followedNickName: String, isFollowed: Boolean, callBack: () -> Unit)

    fun openTopicDetail(topicId: Int)

    fun onShareClick(viewObject: PostListViewObject, callBack: (() -> Unit)?)
}
