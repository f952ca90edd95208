/*
 * Sends homework answers and check-in posts to the server and reports each outcome through two
 * LiveData. Each public method wraps its request in a suspend lambda and hands it to send. send
 * runs it in viewModelScope, so the work stops when the ViewModel is cleared. Per call, the
 * observing screen gets either a post id or a failure flag, never both.
 */
package com.zenvetia.calligraphy.ui.bbs.send

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenvetia.calligraphy.net.retrofit.bean.RespDataJavaBean
import com.zenvetia.calligraphy.ui.bbs.send.bean.ImageBean
import com.zenvetia.calligraphy.ui.bbs.send.bean.SendPostSkipBean
import kotlinx.coroutines.launch
import network.ApiClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query
import java.io.File

/**
 * Retrofit endpoints; each reply wraps a JSON object whose postId send reads.
 */
interface SendPostApi {
    /** Stores a file; data.url is where it now lives. */
    @POST("file/upload")
    suspend fun upload(@Query("name") name: String, @Body file: RequestBody): RespDataJavaBean<JSONObject>

    @POST("homework/post")
    suspend fun sendHomework(@Body post: JSONObject): RespDataJavaBean<JSONObject>

    @POST("station/post")
    suspend fun sendStationPost(@Body post: JSONObject): RespDataJavaBean<JSONObject>
}

/** Sends posts; the new post's id arrives in [postIdResult], a failure sets [sendFailed]. */
class SendPostViewModel : ViewModel() {
    /**
     * Created once per ViewModel and shared by every request.
     */
    private val api = ApiClient.create(SendPostApi::class.java)
    private val postIdResult = MutableLiveData<Int>()
    private val sendFailed = MutableLiveData<Boolean?>()

    fun postIdResult(): LiveData<Int> = postIdResult
    fun sendFailed(): LiveData<Boolean?> = sendFailed

    /** Uploads the media file, then posts [content] with it as the answer to the homework in [skip]. */
    fun sendHomework(skip: SendPostSkipBean, media: ImageBean, content: String) = send {
        // uploadServer 0 means a local file, which is uploaded first; the url from the reply
        // becomes mediaUrl. Otherwise filePath is already a URL and is used as it is.
        val url = if (media.uploadServer == 0) {
            val file = File(media.filePath!!)
            // A null filePath or a reply without data throws here, and send turns that into a
            // failure.
            api.upload(file.name, file.asRequestBody()).data!!.getString("url")
        } else media.filePath
        api.sendHomework(
            JSONObject().put("classId", skip.classId).put("itemId", skip.itemId).put("homeworkId", skip.homeworkId)
                .put("classType", skip.classType).put("subtitle", skip.subtitle).put("title", skip.title)
                .put("skuId", skip.skuId).put("spuId", skip.spuId).put("contentId", skip.contentId)
                .put("content", content).put("mediaUrl", url).put("multiType", media.multiType).put("audioTime", media.audioTime)
        )
    }

    /** A check-in post under the activity's topic. */
    fun sendStationPost(activityId: Int, topicName: String?, type: String?, fromGuide: Boolean, content: String) = send {
        api.sendStationPost(
            JSONObject().put("activityId", activityId).put("topicName", topicName).put("type", type)
                .put("fromGuide", fromGuide).put("content", content)
        )
    }

    /**
     * An exception, an unsuccessful reply or missing data ends in sendFailed. A reply without
     * postId still gives 0 from optInt and counts as success.
     */
    private fun send(request: suspend () -> RespDataJavaBean<JSONObject>) = viewModelScope.launch {
        val postId = try {
            request().takeIf { it.isSuccess }?.data?.optInt("postId")
        } catch (e: Exception) {
            Log.w("SendPost", "send", e)
            null
        }
        // viewModelScope runs on the main dispatcher, so setting value here is allowed.
        if (postId != null) postIdResult.value = postId else sendFailed.value = true
    }
}
