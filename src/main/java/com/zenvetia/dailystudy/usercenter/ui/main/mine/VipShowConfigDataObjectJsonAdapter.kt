/*
 * Moshi adapter that reads and writes VipShowConfigDataObject as a JSON object with two optional
 * fields. fromJson matches each name against a prebuilt options table, hands its value to a
 * nullable List<Int> or Int adapter, and skips any other name. toJson writes each field name
 * followed by the value from the matching delegate.
 */
package com.zenvetia.dailystudy.usercenter.ui.main.mine

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class VipShowConfigDataObjectJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VipShowConfigDataObject>() {
    /**
     * selectName returns the index in this list, so the order here must match the 0 and 1 branches
     * in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("memberTypeList",
            "vipPageDisplay")

    private val memberTypeListAdapter: JsonAdapter<List<Int>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
            emptySet(), "memberTypeList")

    private val vipPageDisplayAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "vipPageDisplay")

    override fun fromJson(reader: JsonReader): VipShowConfigDataObject {
        reader.beginObject()
        // Fields missing from the JSON stay null, and a repeated name keeps its last value.
        var memberTypeList: List<Int>? = null
        var vipPageDisplay: Int? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> memberTypeList = memberTypeListAdapter.fromJson(reader)

                1 -> vipPageDisplay = vipPageDisplayAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VipShowConfigDataObject(
                memberTypeList = memberTypeList,
                vipPageDisplay = vipPageDisplay
                )
    }

    override fun toJson(writer: JsonWriter, value_: VipShowConfigDataObject?) {
        // Only non-null objects are written; callers needing nulls must use the nullSafe wrapper
        // as the message says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("memberTypeList")
        memberTypeListAdapter.toJson(writer, value_.memberTypeList)
        writer.name("vipPageDisplay")
        vipPageDisplayAdapter.toJson(writer, value_.vipPageDisplay)
        writer.endObject()
    }

    /**
     * The builder is presized to 45 characters before the label is appended.
     */
    override fun toString(): String = buildString(45) {
            append("GeneratedJsonAdapter(").append("VipShowConfigDataObject").append(')') }
}
