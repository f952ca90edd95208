/*
 * Converts ZhouYiProductInfoEntity to and from a JSON object with ten fields, using Moshi's
 * streaming reader and writer. fromJson matches each key by its index in options and hands the
 * value to one of three nullable delegate adapters (Int, String, Double), which are built once
 * from the given Moshi and shared by every field of that type. Keys it does not recognise are
 * skipped. toJson writes all ten fields in a fixed order through the same delegates.
 */
package com.zenvetia.dailystudy.usercenter.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * ZhouYiProductInfoEntity的JsonAdapter
 *
 */
class ZhouYiProductInfoEntityJsonAdapter(moshi: Moshi) : JsonAdapter<ZhouYiProductInfoEntity>() {
    /**
     * The position of each name here is the branch number in fromJson's when block, so reordering
     * this list means renumbering those branches; for example "marketPrice" is at index 5 and goes
     * to branch 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("productSpuId", "productSkuId",
        "productTitle", "productSubTitle", "headImg", "marketPrice", "salePrice", "thumbnail",
        "spuPublicStatus", "publicStatus")
    /**
     * One adapter serves all four Int fields; the last argument only labels the field in Moshi's
     * error messages.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
        emptySet(),
        "productSpuId")
    /**
     * One adapter serves all four String fields, headImg and thumbnail included.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(),
        "productTitle")
    /**
     * One adapter serves both marketPrice and salePrice.
     */
    private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter<Double?>(Double::class.javaObjectType,
        emptySet(),
        "marketPrice")

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("ZhouYiProductInfoEntity").append(')')
    }

    /**
     * Every local starts as null, so a missing key and an explicit JSON null both leave the
     * property null; if a key appears twice, the later value wins.
     */
    override fun fromJson(reader: JsonReader): ZhouYiProductInfoEntity {
        var productSpuId: Int? = null
        var productSkuId: Int? = null
        var productTitle: String? = null
        var productSubTitle: String? = null
        var headImg: String? = null
        var marketPrice: Double? = null
        var salePrice: Double? = null
        var thumbnail: String? = null
        var spuPublicStatus: Int? = null
        var publicStatus: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 when the key matches none of
            // them.
            when (reader.selectName(options)) {
                0 -> productSpuId = intAdapter.fromJson(reader)
                1 -> productSkuId = intAdapter.fromJson(reader)
                2 -> productTitle = stringAdapter.fromJson(reader)
                3 -> productSubTitle = stringAdapter.fromJson(reader)
                4 -> headImg = stringAdapter.fromJson(reader)
                5 -> marketPrice = doubleAdapter.fromJson(reader)
                6 -> salePrice = doubleAdapter.fromJson(reader)
                7 -> thumbnail = stringAdapter.fromJson(reader)
                8 -> spuPublicStatus = intAdapter.fromJson(reader)
                9 -> publicStatus = intAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, nested objects or arrays included, so
                    // the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        // The loop has consumed every name by this point, which endObject requires before the
        // entity is built.
        reader.endObject()
        return ZhouYiProductInfoEntity(productSpuId = productSpuId, productSkuId = productSkuId,
            productTitle = productTitle, productSubTitle = productSubTitle, headImg = headImg,
            marketPrice = marketPrice, salePrice = salePrice, thumbnail = thumbnail,
            spuPublicStatus = spuPublicStatus, publicStatus = publicStatus)
    }

    override fun toJson(writer: JsonWriter, value_: ZhouYiProductInfoEntity?) {
        // A null root value is rejected here instead of being written; null field values are still
        // passed on to the delegates below.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, with one name followed by one delegate
        // call for each field.
        writer.beginObject()
        writer.name("productSpuId")
        intAdapter.toJson(writer, value_.productSpuId)
        writer.name("productSkuId")
        intAdapter.toJson(writer, value_.productSkuId)
        writer.name("productTitle")
        stringAdapter.toJson(writer, value_.productTitle)
        writer.name("productSubTitle")
        stringAdapter.toJson(writer, value_.productSubTitle)
        writer.name("headImg")
        stringAdapter.toJson(writer, value_.headImg)
        writer.name("marketPrice")
        doubleAdapter.toJson(writer, value_.marketPrice)
        writer.name("salePrice")
        doubleAdapter.toJson(writer, value_.salePrice)
        writer.name("thumbnail")
        stringAdapter.toJson(writer, value_.thumbnail)
        writer.name("spuPublicStatus")
        intAdapter.toJson(writer, value_.spuPublicStatus)
        writer.name("publicStatus")
        intAdapter.toJson(writer, value_.publicStatus)
        writer.endObject()
    }
}
