package network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import okio.Buffer
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object ApiClient {

    /** The app's one Moshi: generated adapters are found by name, JSONObject goes through [JsonObjectAdapter]. */
    val moshi: Moshi = Moshi.Builder().add(JSONObject::class.java, JsonObjectAdapter().nullSafe()).build()

    /** The server's base URL, a setting: tests and the start point it at the server stand-in. */
    @Volatile
    var baseUrl = "http://api-prod.example/"

    fun <T> create(service: Class<T>): T = Retrofit.Builder().baseUrl(baseUrl)
        .addConverterFactory(MoshiConverterFactory.create(moshi)).build().create(service)

    private class JsonObjectAdapter : JsonAdapter<JSONObject>() {
        override fun fromJson(reader: JsonReader): JSONObject =
            JSONObject(reader.readJsonValue() as Map<*, *>)

        override fun toJson(writer: JsonWriter, value: JSONObject?) {
            writer.value(Buffer().writeUtf8(value.toString()))
        }
    }
}
