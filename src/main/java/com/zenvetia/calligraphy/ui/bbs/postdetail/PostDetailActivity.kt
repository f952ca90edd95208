/*
 * Loads one post by the intent's postId and shows its content in a plain text screen. The request
 * runs in lifecycleScope, so it is cancelled when the screen is destroyed. Any exception becomes
 * null, which shows the load-failed text instead.
 */
package com.zenvetia.calligraphy.ui.bbs.postdetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.zenvetia.appblogic.R
import com.zenvetia.calligraphy.base.BaseActivity
import com.zenvetia.calligraphy.net.retrofit.bean.RespDataJavaBean
import kotlinx.coroutines.launch
import network.ApiClient
import org.json.JSONObject
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * A Retrofit endpoint that sends postId as a query parameter.
 */
interface PostDetailApi {
    @GET("bbs/post/detail")
    suspend fun getPost(@Query("postId") postId: Int): RespDataJavaBean<JSONObject>
}

/** A post: its title in the bar, its text below; its praise and comment values go back as the result. */
class PostDetailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text_detail)
        lifecycleScope.launch {
            val post = try {
                // A missing postId extra asks for post 0.
                ApiClient.create(PostDetailApi::class.java).getPost(intent.getIntExtra("postId", 0)).data
            } catch (e: Exception) {
                null
            }
            // The title and the result are set only when the post loaded; on failure the result
            // stays unset.
            post?.let {
                setToolbarTitle(it.optString("title"))
                // The list that opened the post takes back its latest praise and comment values.
                setResult(RESULT_OK, Intent().putExtra("praiseCount", it.optInt("praiseCount"))
                    .putExtra("isPraised", it.optBoolean("praised")).putExtra("commentCount", it.optInt("commentCount")))
            }
            findViewById<TextView>(R.id.tv_detail).text = post?.optString("content") ?: getString(R.string.load_failed)
        }
    }

    /**
     * from and isFromHomework travel in the intent, but onCreate here reads only postId.
     */
    companion object {
        /** [from] says which page opened the post; [isFromHomework] marks a homework post. */
        fun newIntent(context: Context, postId: Int, from: Int = 0, isFromHomework: Boolean = false): Intent =
            Intent(context, PostDetailActivity::class.java)
                .putExtra("postId", postId)
                .putExtra("from", from)
                .putExtra("isFromHomework", isFromHomework)
    }
}
