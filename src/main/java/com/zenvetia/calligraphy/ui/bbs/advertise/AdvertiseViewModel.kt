/*
 * Fetches ads for a slot and opens an ad's target. getAdvertise returns a new LiveData on each
 * call and sets its value once, from viewModelScope, so the request stops if the view model is
 * cleared first. It sends a JSON body with positionCode and skuId and maps a thrown error or a
 * non-200 reply to null. navigate prefers an in-app route: it builds an ARouter card and copies
 * pageParam into extras. If the result is a DialogFragment and the context an activity, navigate
 * shows it; with no route it opens h5Url through ACTION_VIEW; with neither it does nothing.
 */
package com.zenvetia.calligraphy.ui.bbs.advertise

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvetia.calligraphy.net.retrofit.bean.RespDataJavaBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.ApiClient
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

interface AdvertiseApi {
    @POST("mobile_um/advertise/getAdvertise.action")
    suspend fun getAdvertise(@Body params: JSONObject): RespDataJavaBean<List<AdvertiseDataObject>>
}

class AdvertiseViewModel : ViewModel() {
    /** Posts the slot's ads once; null when the request fails or the server refuses. */
    fun getAdvertise(position: String, skuId: String): LiveData<List<AdvertiseDataObject>?> {
        val ads = MutableLiveData<List<AdvertiseDataObject>?>()
        viewModelScope.launch {
            // The call runs on IO, and the value is set after returning to viewModelScope's main
            // dispatcher, as LiveData.setValue requires.
            ads.value = withContext(Dispatchers.IO) {
                try {
                    val params = JSONObject().put("positionCode", position).put("skuId", skuId)
                    // A new service is created through ApiClient for every request.
                    ApiClient.create(AdvertiseApi::class.java).getAdvertise(params).takeIf { it.isSuccess }?.data
                } catch (e: Exception) {
                    null
                }
            }
        }
        return ads
    }

    companion object {
        /**
         * Opens an ad's target: its app page (pageParam's integers as int extras, the rest as
         * strings; a dialog page is shown over [context]), else its web page.
         */
        @JvmStatic
        fun navigate(context: Context, obj: AdvertiseDataObject) {
            val path = obj.pagePath
            if (!path.isNullOrEmpty()) {
                val card = ARouter.getInstance().build(path)
                obj.pageParam?.let { p ->
                    p.keys().forEach { val v = p.opt(it); if (v is Int) card.withInt(it, v) else card.withString(it, p.optString(it)) }
                }
                val page = card.navigation(context)
                // For a fragment route, navigation returns the fragment instead of opening it, so
                // a dialog is shown here, tagged with its path. Other fragments are not shown by
                // this code.
                if (page is DialogFragment && context is FragmentActivity) page.show(context.supportFragmentManager, path)
            } else if (!obj.h5Url.isNullOrEmpty()) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(obj.h5Url)))
            }
        }
    }
}
