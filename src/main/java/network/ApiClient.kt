package network

<<<<<<< HEAD
import apidomain.DomainConfig
=======
>>>>>>> main
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
<<<<<<< HEAD
import okhttp3.OkHttpClient
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** Retrofit services on the configured base URL, with Moshi that also reads and writes JSONObject. */
object ApiClient {
    private val moshi = Moshi.Builder().add(JSONObject::class.java, JsonObjectAdapter()).build()
    private val client = OkHttpClient()
    private var retrofit: Retrofit? = null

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

    class JsonObjectAdapter : JsonAdapter<JSONObject>() {
        override fun fromJson(reader: JsonReader): JSONObject? =
            (reader.readJsonValue() as? Map<*, *>)?.let { JSONObject(it) }

        override fun toJson(writer: JsonWriter, value: JSONObject?) {
            if (value == null) writer.nullValue() else writer.valueSink().use { it.writeUtf8(value.toString()) }
=======
import okio.Buffer
import org.json.JSONObject

object ApiClient {

    /** The app's one Moshi: generated adapters are found by name, JSONObject goes through [JsonObjectAdapter]. */
    val moshi: Moshi = Moshi.Builder().add(JSONObject::class.java, JsonObjectAdapter().nullSafe()).build()

    private class JsonObjectAdapter : JsonAdapter<JSONObject>() {
        override fun fromJson(reader: JsonReader): JSONObject =
            JSONObject(reader.readJsonValue() as Map<*, *>)

        override fun toJson(writer: JsonWriter, value: JSONObject?) {
            writer.value(Buffer().writeUtf8(value.toString()))
>>>>>>> main
        }
    }
}
