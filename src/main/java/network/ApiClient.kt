package network

import apidomain.DomainConfig
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import okio.Buffer
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object ApiClient {

    /** The app's one Moshi: generated adapters are found by name, JSONObject goes through [JsonObjectAdapter]. */
    val moshi: Moshi = Moshi.Builder().add(JSONObject::class.java, JsonObjectAdapter().nullSafe()).build()

    private val client = OkHttpClient()
    private var retrofit: Retrofit? = null

    /** A Retrofit service on the configured base URL. */
    @Synchronized
    fun <T> create(service: Class<T>): T {
        val base = DomainConfig.getBaseUrl()
        var r = retrofit
        if (r == null || r.baseUrl().toString() != base) {
            r = Retrofit.Builder().baseUrl(base).client(client)
                .addConverterFactory(MoshiConverterFactory.create(moshi)).build()
            retrofit = r
        }
        return r!!.create(service)
    }

    private class JsonObjectAdapter : JsonAdapter<JSONObject>() {
        override fun fromJson(reader: JsonReader): JSONObject =
            JSONObject(reader.readJsonValue() as Map<*, *>)

        override fun toJson(writer: JsonWriter, value: JSONObject?) {
            writer.value(Buffer().writeUtf8(value.toString()))
        }
    }
}
