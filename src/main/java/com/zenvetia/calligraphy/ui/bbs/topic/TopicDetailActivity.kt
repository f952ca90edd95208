/*
 * Loads one topic by the topicId extra and shows its content. A thrown request or a reply without
 * data shows the load-failed text instead. The request runs in lifecycleScope, so it ends with the
 * screen.
 */
package com.zenvetia.calligraphy.ui.bbs.topic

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

interface TopicApi {
    /**
     * Sends topicId as a query parameter.
     */
    @GET("bbs/topic/detail")
    suspend fun getTopic(@Query("topicId") topicId: Int): RespDataJavaBean<JSONObject>
}

/** A topic: its title in the bar, its text below. */
class TopicDetailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text_detail)
        lifecycleScope.launch {
            val topic = try {
                // A missing extra asks for topic 0.
                ApiClient.create(TopicApi::class.java).getTopic(intent.getIntExtra("topicId", 0)).data
            } catch (e: Exception) {
                null
            }
            // The bar title changes only when the topic loaded.
            topic?.let { setToolbarTitle(it.optString("title")) }
            findViewById<TextView>(R.id.tv_detail).text = topic?.optString("content") ?: getString(R.string.load_failed)
        }
    }

    companion object {
        fun newIntent(context: Context, topicId: Int): Intent =
            Intent(context, TopicDetailActivity::class.java).putExtra("topicId", topicId)
    }
}
