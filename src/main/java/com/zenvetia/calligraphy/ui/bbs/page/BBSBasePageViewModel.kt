/*
 * Shared paging for post lists: subclasses say whether loading is possible and fetch one page as
 * JSON. This class turns each page's list into post view objects, merges them into the posts state
 * and reports the outcome. BBSBasePageActivity ties the gestures to refresh and loadMore and
 * observes the rest.
 */
package com.zenvetia.calligraphy.ui.bbs.page

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenvetia.calligraphy.net.retrofit.bean.RespDataJavaBean
import com.zenvetia.calligraphy.ui.bbs.postadapter.PostListViewObject
import kotlinx.coroutines.launch
import org.json.JSONObject

/** A list of posts loaded page by page: the first page replaces the list, later pages append to it. */
abstract class BBSBasePageViewModel : ViewModel() {
    private val toastMessage = MutableLiveData<String?>()
    private val posts = MutableLiveData<List<PostListViewObject>>()
    private val pageLoaded = MutableLiveData<Pair<Int, Boolean>>()
    private val hasMore = MutableLiveData<Boolean>()
    /**
     * The last page that loaded successfully; it only advances on success, so after page 2 a
     * failed loadMore asks for page 3 again next time.
     */
    private var pageNum = 1

    fun toastMessage() = toastMessage

    fun postList(): LiveData<List<PostListViewObject>> = posts

    /** Each finished load: its page number and whether it succeeded. */
    fun pageLoaded(): LiveData<Pair<Int, Boolean>> = pageLoaded

    fun hasMore(): LiveData<Boolean> = hasMore

    /** Whether there is anything to load the posts from yet. */
    protected abstract fun canLoad(): Boolean

    /** Page [pageNum] of the posts: {list, hasNextPage}. */
    protected abstract suspend fun loadPage(pageNum: Int): RespDataJavaBean<JSONObject>

    /** Loads the first page again; false when there is nothing to load from. */
    fun refresh() = load(1)

    fun loadMore() = load(pageNum + 1)

    private fun load(page: Int): Boolean {
        if (!canLoad()) return false
        viewModelScope.launch {
            val resp = loadPage(page)
            val list = resp.data?.optJSONArray("list")
            if (resp.isSuccess && list != null) {
                pageNum = page
                val loaded = (0 until list.length()).map { PostListViewObject(list.getJSONObject(it), page) }
                // Page 1 replaces the list, so a refresh drops pages 2 and beyond; a missing
                // hasNextPage reads as false.
                posts.value = if (page == 1) loaded else posts.value.orEmpty() + loaded
                hasMore.value = resp.data.optBoolean("hasNextPage")
            } else {
                toastMessage.value = resp.rsdesp
            }
            // Set last, after posts and hasMore, so observers closing the header or footer already
            // see the new list.
            pageLoaded.value = page to (resp.isSuccess && list != null)
        }
        return true
    }
}
