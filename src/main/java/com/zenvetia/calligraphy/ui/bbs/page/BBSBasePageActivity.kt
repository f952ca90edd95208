/*
 * Base screen for community post lists: a subclass hands it a page view model, and it wires the
 * pull and push gestures to that model and closes the header or footer when the model reports a
 * finished page. A post's detail screen returns through postDetailLauncher into PostCache, which
 * rewrites the cached post's counts and runs its change callback. The picture preview returns
 * through PhotoPreviewContract as a list the caller unpacks. Subclasses must set PostCache's post,
 * and the contract's view object, before launching, or the returned values are dropped.
 */
package com.zenvetia.calligraphy.ui.bbs.page

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zenvetia.calligraphy.base.BaseActivity
import com.zenvetia.calligraphy.ui.bbs.postadapter.PostListViewObject
import com.zenvetia.calligraphy.utils.ToastUtils

/**
 * A screen of community posts loaded page by page into a refresh layout. It opens a post's detail
 * and its pictures for a result, and writes what they return back into the post.
 */
abstract class BBSBasePageActivity : BaseActivity() {
    private var pageViewModel: BBSBasePageViewModel? = null
    private val postCache = PostCache()
    private val photoPreviewContract = PhotoPreviewContract()
    /**
     * Registered while the activity is being constructed, because the result API needs
     * registration before the activity starts; a result other than RESULT_OK, or one without data,
     * leaves the post as it was.
     */
    private val postDetailLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) it.data?.let(postCache::update)
    }

    fun postCache() = postCache

    fun postDetailLauncher(): ActivityResultLauncher<Intent> = postDetailLauncher

    fun photoPreviewContract() = photoPreviewContract

    /** Reloads the first page; with nothing to load from, the refresh header closes at once. */
    open fun refreshData() {
        // The check covers both a missing view model and one that cannot load yet; either way the
        // header closes after 0 ms.
        if (pageViewModel?.refresh() != true) setRefreshState(0)
    }

    /** Closes the refresh header after [position] milliseconds. */
    abstract fun setRefreshState(position: Int)

    /** Closes the load-more footer after [position] milliseconds. */
    abstract fun finishLoadMore(position: Int)

    abstract fun finishRefreshing(isSuccess: Boolean)

    /** Shows the view model's messages and ends the refresh or load-more that each finished page answers. */
    fun observeBaseViewModel(vm: BBSBasePageViewModel) {
        pageViewModel = vm
        vm.toastMessage().observe(this) { if (!it.isNullOrEmpty()) ToastUtils.showToast(this, it) }
        // Page 1 answers a refresh and passes on its success; any later page answers a load-more,
        // whose footer closes at once whatever the outcome.
        vm.pageLoaded().observe(this) { (page, success) ->
            if (page == 1) finishRefreshing(success) else finishLoadMore(0)
        }
    }

    /** A pull refreshes through [refreshData], a push loads the next page; past the last page, pushing stops. */
    fun bindRefreshLayout(layout: SmartRefreshLayout, vm: BBSBasePageViewModel) {
        pageViewModel = vm
        layout.setOnRefreshListener { refreshData() }
        layout.setOnLoadMoreListener { vm.loadMore() }
        // hasMore turns false when hasNextPage is missing or false, and that switches the footer
        // into its no-more-data state.
        vm.hasMore().observe(this) { layout.setNoMoreData(!it) }
    }

    /** The post whose detail screen is open, and what to do when it comes back changed. */
    class PostCache {
        private var post: PostListViewObject? = null
        private var position = -1
        private var onPostChanged: () -> Unit = {}

        fun setPost(post: PostListViewObject) {
            this.post = post
        }

        fun setPosition(position: Int) {
            this.position = position
        }

        fun setOnPostChanged(onPostChanged: () -> Unit) {
            this.onPostChanged = onPostChanged
        }

        /** Takes the detail screen's praise and comment values into the post. */
        fun update(result: Intent) {
            val post = post ?: return
            // Each extra defaults to the post's current value, so a result without, say,
            // commentCount leaves that count untouched.
            post.praiseCount().value = result.getIntExtra("praiseCount", post.praiseCount().value ?: 0)
            post.isPraised().value = result.getBooleanExtra("isPraised", post.isPraised().value ?: false)
            post.commentCount().value = result.getIntExtra("commentCount", post.commentCount().value ?: 0)
            onPostChanged()
        }
    }

    /**
     * Opens a picture preview; its result is [post, praise count, praised, comment count, changed],
     * empty when the preview gave none.
     */
    class PhotoPreviewContract : ActivityResultContract<Intent, List<Any>?>() {
        private var viewObject: PostListViewObject? = null

        fun setViewObject(viewObject: PostListViewObject) {
            this.viewObject = viewObject
        }

        override fun createIntent(context: Context, input: Intent) = input

        override fun parseResult(resultCode: Int, intent: Intent?): List<Any>? {
            val vo = viewObject
            // Unlike PostCache, missing extras here default to 0 or false, and the list is empty
            // rather than null when the preview was cancelled or no view object was set.
            if (resultCode != Activity.RESULT_OK || intent == null || vo == null) return emptyList()
            return listOf(
                vo,
                intent.getIntExtra("praiseCount", 0),
                intent.getBooleanExtra("isPraised", false),
                intent.getIntExtra("commentCount", 0),
                intent.getBooleanExtra("changeCache", false)
            )
        }
    }
}
