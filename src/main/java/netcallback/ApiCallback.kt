/*
 * Result of an HttpManager request. HttpManager always passes 0 as the id.
 */
package netcallback

import okhttp3.Call
import org.json.JSONObject

/** Result of an HttpManager request, delivered on the main thread. */
abstract class ApiCallback {
    /** Network, HTTP or parse failure. */
    abstract fun onError(call: Call?, e: Exception, id: Int)

    abstract fun onSuccess(jsonObject: JSONObject, id: Int)
}
