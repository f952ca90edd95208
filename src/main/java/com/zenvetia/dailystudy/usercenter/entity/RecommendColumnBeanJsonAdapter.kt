/*
 * Turns a JSON object with the keys columnId, columnTopic and pic into a RecommendColumnBean and
 * back. fromJson collects each recognized key into a nullable local, skips any other key, and then
 * builds the bean, requiring only columnId. toJson always writes all three keys in a fixed order.
 * Both directions share the Int and String adapters fetched from the Moshi instance at
 * construction.
 */
package com.zenvetia.dailystudy.usercenter.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RecommendColumnBeanJsonAdapter(moshi: Moshi) :
  JsonAdapter<RecommendColumnBean>() {
  /**
   * selectName below returns the position in this list: 0 for columnId, 1 for columnTopic, 2 for
   * pic, and -1 for anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("columnId",
      "columnTopic", "pic")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
      emptySet(), "columnId")

  /**
   * One adapter serves both columnTopic and pic. Both properties are nullable, so their reads need
   * no null check.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "columnTopic")

  override fun fromJson(reader: JsonReader): RecommendColumnBean {
    var columnId: Int? = null
    var columnTopic: String? = null
    var pic: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          columnId = intAdapter.fromJson(reader)
          // This catches an explicit "columnId": null. An absent columnId key is caught when the
          // bean is built below.
          if (columnId == null) {
            throw Util.unexpectedNull("columnId", "columnId", reader)
          }
        }
        1 -> columnTopic = stringAdapter.fromJson(reader)
        2 -> pic = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value leaves the reader on the next key, so unknown
          // fields such as "extra": {...} are ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"columnTopic":"a"} fails here with a missing-property error, while
    // {"columnId":3} yields a bean whose topic and pic are null.
    return RecommendColumnBean(
        columnId = columnId ?: throw Util.missingProperty("columnId", "columnId", reader),
        columnTopic = columnTopic,
      pic = pic
        )
  }

  override fun toJson(writer: JsonWriter, value_: RecommendColumnBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("columnId")
    intAdapter.toJson(writer, value_.columnId)
    writer.name("columnTopic")
    stringAdapter.toJson(writer, value_.columnTopic)
    writer.name("pic")
    stringAdapter.toJson(writer, value_.pic)
    writer.endObject()
  }

  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("RecommendColumnBean").append(')')
  }
}
