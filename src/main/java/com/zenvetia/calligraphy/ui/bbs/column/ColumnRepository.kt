/*
 * Retrofit endpoints for a study column and its community actions sit behind a repository that
 * turns any thrown exception into an error answer, so callers only inspect the returned bean. View
 * models and screens call the repository's suspend functions from coroutines. Each one forwards
 * its arguments unchanged to the matching endpoint, except posts, which adds the fixed page size.
 */
package com.zenvetia.calligraphy.ui.bbs.column

import com.zenvetia.calligraphy.net.retrofit.bean.RespDataJavaBean
import com.zenvetia.calligraphy.net.retrofit.bean.RespDataJavaBeanError
import com.zenvetia.calligraphy.ui.bbs.column.bean.ColumnInfoBean
import org.json.JSONObject
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ColumnApi {
    @GET("community/column/info")
    suspend fun columnInfo(@Query("columnId") columnId: Int): RespDataJavaBean<ColumnInfoBean>

    /** Page [pageNum] (from 1) of the column's posts: {list, hasNextPage}. */
    @GET("community/column/posts")
    suspend fun posts(
        @Query("columnId") columnId: Int,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): RespDataJavaBean<JSONObject>

    @FormUrlEncoded
    @POST("community/post/praise")
    suspend fun praise(@Field("postId") postId: Int): RespDataJavaBean<Boolean>

    @FormUrlEncoded
    @POST("community/post/cancelPraise")
    suspend fun cancelPraise(@Field("postId") postId: Int): RespDataJavaBean<Boolean>

    @FormUrlEncoded
    @POST("community/user/follow")
    suspend fun follow(
        @Field("targetUid") targetUid: Int,
        @Field("followedAvatarUrl") followedAvatarUrl: String,
        @Field("followedNickName") followedNickName: String
    ): RespDataJavaBean<Boolean>

    @FormUrlEncoded
    @POST("community/user/unfollow")
    suspend fun unfollow(@Field("targetUid") targetUid: Int): RespDataJavaBean<Boolean>

    /**
     * Answers with a raw JSON object rather than a bean, left for callers to read.
     */
    @GET("community/user/info")
    suspend fun user(@Query("uid") uid: Int): RespDataJavaBean<JSONObject>
}

/** The community's requests; a request that fails to go through comes back as an unsuccessful answer. */
class ColumnRepository(private val api: ColumnApi) {
    suspend fun columnInfo(columnId: Int) = call { api.columnInfo(columnId) }

    suspend fun posts(columnId: Int, pageNum: Int) = call { api.posts(columnId, pageNum, PAGE_SIZE) }

    suspend fun praise(postId: Int) = call { api.praise(postId) }

    suspend fun cancelPraise(postId: Int) = call { api.cancelPraise(postId) }

    suspend fun follow(targetUid: Int, followedAvatarUrl: String, followedNickName: String) =
        call { api.follow(targetUid, followedAvatarUrl, followedNickName) }

    suspend fun unfollow(targetUid: Int) = call { api.unfollow(targetUid) }

    suspend fun user(uid: Int) = call { api.user(uid) }

    /**
     * Any exception thrown while the request runs, such as a connection failure or a non-2xx
     * status raised by Retrofit, becomes an error bean carrying a fixed message and the exception,
     * so a failed call never throws to the caller.
     */
    private suspend fun <T> call(request: suspend () -> RespDataJavaBean<T>): RespDataJavaBean<T> = try {
        request()
    } catch (e: Exception) {
        RespDataJavaBeanError("网络请求异常", e)
    }

    companion object {
        /**
         * Every posts request asks for 10 items, e.g. page 3 sends pageNum=3 and pageSize=10.
         */
        const val PAGE_SIZE = 10
    }
}
