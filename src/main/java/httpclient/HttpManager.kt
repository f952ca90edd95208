/*
 * Sends form-encoded POST requests to the common domain on one shared OkHttp client. PostBuilder
 * collects the path, the fields and the owning context. build resolves the base URL at that
 * moment. execute enqueues the call and always reports on the main thread, with onSuccess and the
 * parsed JSON or with onError, passing id 0 either way.
 */
package httpclient

import android.content.Context
import android.os.Handler
import android.os.Looper
import hostconfig.HostConfig
import netcallback.ApiCallback
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/** Form POSTs to the "common" domain; the answer is parsed as a JSON object. */
object HttpManager {
    private val client = OkHttpClient()

    @JvmStatic
    fun post() = PostBuilder()

    class PostBuilder {
        private var path = ""
        private val form = FormBody.Builder()
        private var owner: Context? = null

        fun url(path: String) = apply { this.path = path }
        fun addParam(key: String, value: String) = apply { form.add(key, value) }

        /** The requesting screen, kept as the request's tag. */
        fun context(ctx: Context) = apply { owner = ctx }

        // urlOf always ends in one slash, so a path without a leading slash joins straight onto
        // it. The context is attached only as the request's tag.
        fun build() = RequestCall(
            Request.Builder().url(HostConfig.urlOf("common") + path).post(form.build()).tag(owner).build()
        )
    }

    class RequestCall(private val request: Request) {
        fun execute(callback: ApiCallback) {
            val main = Handler(Looper.getMainLooper())
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    main.post { callback.onError(call, e, 0) }
                }

                override fun onResponse(call: Call, response: Response) {
                    val json = try {
                        response.use {
                            // A non-2xx status, a missing body, or text that is not a JSON object
                            // all throw inside this try, so each ends in onError. use closes the
                            // response first.
                            if (!it.isSuccessful) throw IOException("HTTP " + it.code)
                            JSONObject(it.body!!.string())
                        }
                    } catch (e: Exception) {
                        main.post { callback.onError(call, e, 0) }
                        return
                    }
                    main.post { callback.onSuccess(json, 0) }
                }
            })
        }
    }
}
