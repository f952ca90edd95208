/*
 * Keeps the app config as a JSONObject, plus a ready flag, for other code to read. loadRemote
 * fetches the config, saves its text to the local store and swaps it in. A failure or an
 * unsuccessful answer falls back to loadLocal instead. initialize clears ready and finishInit sets
 * it, so ready is true only between finishInit and the next initialize.
 */
package com.zenvetia.calligraphy

import android.content.Context
import android.util.Log
import com.zenvetia.calligraphy.net.retrofit.bean.RespDataJavaBean
import network.ApiClient
import org.json.JSONObject
import retrofit2.http.POST
import storage.StoreProvider

interface AppConfigApi {
    @POST("mobile_um/config/appConfig.action")
    suspend fun appConfig(): RespDataJavaBean<JSONObject>
}

/** Launch setup of the app config: from the server when enabled, else the copy kept from the last load. */
object CalligraphyInit {
    /** The loaded config; empty until a load. */
    @Volatile
    var config = JSONObject()
        private set

    /**
     * Volatile so that a change made on one thread is seen on the others.
     */
    @Volatile
    var ready = false
        private set

    @JvmStatic
    fun initialize() {
        ready = false
    }

    /** Fetches the config and keeps a local copy; on failure falls back to that copy. */
    @JvmStatic
    suspend fun loadRemote(force: Boolean) {
        // Without force, any non-empty config counts as loaded, and no request is made.
        if (!force && config.length() > 0) return
        try {
            val resp = ApiClient.create(AppConfigApi::class.java).appConfig()
            val data = resp.data
            if (resp.isSuccess && data != null) {
                // Saved before the swap, so the next loadLocal reads this same answer.
                StoreProvider.configStore().saveLocal(data.toString())
                config = data
                return
            }
        } catch (e: Exception) {
            Log.w("CalligraphyInit", "remote config failed", e)
        }
        loadLocal()
    }

    @JvmStatic
    fun loadLocal() {
        config = JSONObject(StoreProvider.configStore().getLocal())
    }

    @JvmStatic
    fun finishInit(context: Context) {
        ready = true
    }
}
