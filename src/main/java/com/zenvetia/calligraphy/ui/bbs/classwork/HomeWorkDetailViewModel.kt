/*
 * Loads one homework from one of three endpoints, paid, free or bf, and exposes it as LiveData
 * alongside the media chosen for an answer. Each load method wraps its API call in a suspend
 * lambda that load remembers before running it, so refresh repeats the latest request with the
 * same arguments. fetch runs in viewModelScope and replaces homeworkDetail only on a success reply
 * with data. A failed reply leaves the previous homework in place, and a thrown error is only
 * logged. HomeworkDetailViewObject reads each field from the returned JSON on every call.
 */
package com.zenvetia.calligraphy.ui.bbs.classwork

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.zenvetia.calligraphy.net.retrofit.bean.RespDataJavaBean
import com.zenvetia.calligraphy.ui.bbs.sound.SoundRecord
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.http.GET
import retrofit2.http.Query

interface HomeworkApi {
    @GET("homework/paid")
    suspend fun paid(@Query("classId") classId: Int, @Query("itemId") itemId: Int): RespDataJavaBean<JSONObject>

    @GET("homework/free")
    suspend fun free(
        @Query("classId") classId: Int, @Query("itemId") itemId: Int,
        @Query("classTypeId") classTypeId: Int, @Query("classCataId") classCataId: Int
    ): RespDataJavaBean<JSONObject>

    @GET("homework/bf")
    suspend fun bf(@Query("classId") classId: Int, @Query("homeworkId") homeworkId: Int?): RespDataJavaBean<JSONObject>
}

/** A homework as the server describes it. */
class HomeworkDetailViewObject(private val json: JSONObject) {
    /**
     * A missing key or a JSON null gives null, rather than the text "null" that optString returns
     * for a JSON null.
     */
    private fun text(key: String) = if (json.isNull(key)) null else json.optString(key)
    /**
     * optInt gives 0 when the key is missing or not a number, and the same holds for skuId and
     * spuId.
     */
    fun homeworkId() = json.optInt("homeworkId")
    fun title() = text("title")
    fun subtitle() = text("subtitle")
    fun summary() = text("summary")
    fun content() = text("content")
    fun remark() = text("remark")
    fun skuId() = json.optInt("skuId")
    fun spuId() = json.optInt("spuId")
    fun contentId() = text("contentId")
}

/** The homework shown and the media chosen for the answer (mediaType: null none, 1 audio, 2 video). */
class HomeWorkDetailViewModel(private val api: HomeworkApi) : ViewModel() {
    /**
     * Starts at null, meaning no media is chosen yet.
     */
    private val mediaType = MutableLiveData<Int?>(null)
    private val soundRecord = MutableLiveData<SoundRecord?>()
    private val selectedVideo = MutableLiveData<Photo?>()
    private val homeworkDetail = MutableLiveData<HomeworkDetailViewObject>()
    /**
     * Holds the latest request lambda, with its arguments captured, for refresh; it is null until
     * a load method runs.
     */
    private var lastLoad: (suspend () -> RespDataJavaBean<JSONObject>)? = null

    /**
     * These getters return the mutable LiveData, so the screen writes the chosen media straight
     * into the view model.
     */
    fun mediaType() = mediaType
    fun soundRecord() = soundRecord
    fun selectedVideo() = selectedVideo
    fun homeworkDetail(): LiveData<HomeworkDetailViewObject> = homeworkDetail

    fun loadPaidHomework(classId: Int, itemId: Int) = load { api.paid(classId, itemId) }

    fun loadFreeHomework(classId: Int, itemId: Int, classTypeId: Int, classCataId: Int) =
        load { api.free(classId, itemId, classTypeId, classCataId) }

    /**
     * A null info gives a null homeworkId, which Retrofit leaves out of the query.
     */
    fun loadBfClassHomework(classId: Int, info: ClassWorkEntityObject?) = load { api.bf(classId, info?.homeworkId) }

    /** Repeats the last load; nothing before the first. */
    fun refresh() {
        lastLoad?.let { fetch(it) }
    }

    private fun load(request: suspend () -> RespDataJavaBean<JSONObject>) {
        // The request is stored before it runs, so refresh repeats it even while the first call is
        // still in flight.
        lastLoad = request
        fetch(request)
    }

    /**
     * Each call starts its own coroutine and earlier ones are not cancelled, so whichever reply
     * arrives last sets homeworkDetail.
     */
    private fun fetch(request: suspend () -> RespDataJavaBean<JSONObject>) = viewModelScope.launch {
        try {
            // A reply that is not a success, or a success with null data, changes nothing.
            request().takeIf { it.isSuccess }?.data?.let { homeworkDetail.value = HomeworkDetailViewObject(it) }
        } catch (e: Exception) {
            Log.w("HomeWorkDetail", "load", e)
        }
    }
}
