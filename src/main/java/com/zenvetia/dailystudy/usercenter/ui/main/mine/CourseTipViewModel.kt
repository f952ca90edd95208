/*
 * Declares the message-list endpoint and a view model that loads one page of it per call. The view
 * model always sets a value, so observers hear about every attempt.
 */
package com.zenvetia.dailystudy.usercenter.ui.main.mine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenvetia.calligraphy.net.retrofit.bean.RespDataJavaBean
import com.zenvetia.dailystudy.usercenter.entity.CourseTipEntry
import kotlinx.coroutines.launch
import network.ApiClient
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * When msgType is null, Retrofit leaves that parameter out of the query string.
 */
interface MessageApi {
    @GET("message/list")
    suspend fun getMessages(
        @Query("msgType") msgType: String?,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): RespDataJavaBean<CourseTipEntry>
}

/** Pages of the message centre; a failed request posts an empty page. */
class CourseTipViewModel : ViewModel() {
    private val courseTipData = MutableLiveData<CourseTipEntry>()

    fun getCourseTipData(): LiveData<CourseTipEntry> = courseTipData

    fun loadMessages(pageNum: Int, msgType: String?) {
        viewModelScope.launch {
            // A thrown error becomes null, and a null data reaches the same elvis, so both end as
            // a default-constructed CourseTipEntry.
            courseTipData.value = try {
                // The page size is fixed at 10, and pageNum is passed on as given.
                ApiClient.create(MessageApi::class.java).getMessages(msgType, pageNum, 10).data
            } catch (e: Exception) {
                null
            } ?: CourseTipEntry()
        }
    }
}
