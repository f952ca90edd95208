package network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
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
        }
    }
}
