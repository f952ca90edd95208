/*
 * Converts AdvertiseDataObject to and from JSON with Moshi for twelve fixed property names.
 * fromJson matches each name against a prebuilt Options table and hands the value to one of three
 * shared adapters for Int, String and JSONObject. It also records in a bit mask which of the
 * twelve names appeared. When all twelve appeared it calls the primary constructor; otherwise it
 * calls Kotlin's synthetic defaults constructor, looked up once by reflection and cached, so
 * missing properties take their declared defaults. toJson writes the twelve names in a fixed
 * order.
 */
package com.zenvetia.calligraphy.ui.bbs.advertise

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.json.JSONObject

class AdvertiseDataObjectJsonAdapter(moshi: Moshi) : JsonAdapter<AdvertiseDataObject>() {
    /**
     * Index i in this table must match when branch i and mask bit 1 shl i. Adding a property means
     * extending the table, the branches, the mask check and the reflected parameter list together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("directType", "experienceCourseId", "h5Url",
            "id", "pageParam", "pagePath", "positionPic", "style", "signType", "flowBuyPlanId",
            "flowSalePlanId", "productSkuId")

    /**
     * This single Int? adapter serves all eight Int properties. javaObjectType asks for boxed
     * Integer, so a JSON null reads as null.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "directType")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "h5Url")

    private val jsonObjectAdapter: JsonAdapter<JSONObject?> = moshi.adapter(JSONObject::class.java, emptySet(), "pageParam")

    @Volatile
    private var constructorRef: Constructor<AdvertiseDataObject>? = null

    override fun fromJson(reader: JsonReader): AdvertiseDataObject {
        var directType: Int? = null
        var experienceCourseId: Int? = null
        var h5Url: String? = null
        var id: Int? = null
        var pageParam: JSONObject? = null
        var pagePath: String? = null
        var positionPic: String? = null
        var style: Int? = null
        var signType: Int? = null
        var flowBuyPlanId: Int? = null
        var flowSalePlanId: Int? = null
        var productSkuId: Int? = null
        // All bits start set (-1), and reading name index i clears bit i. A JSON null still clears
        // its bit, so that property becomes null rather than its declared default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names return -1, and their value is skipped whole, including nested
                    // objects or arrays.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // If a name appears twice, the later value overwrites the earlier one.
                    directType = intAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }

                1 -> {
                    experienceCourseId = intAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }

                2 -> {
                    h5Url = stringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }

                3 -> {
                    id = intAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }

                4 -> {
                    pageParam = jsonObjectAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }

                5 -> {
                    pagePath = stringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }

                6 -> {
                    positionPic = stringAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }

                7 -> {
                    style = intAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }

                8 -> {
                    signType = intAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    flowBuyPlanId = intAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    flowSalePlanId = intAdapter.fromJson(reader)
                    mask = mask and 0x400.inv()
                }
                11 -> {
                    productSkuId = intAdapter.fromJson(reader)
                    mask = mask and 0x800.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffff000 means bits 0 to 11 are all cleared, so all twelve names were seen. For
        // example, JSON with only directType and id gives mask -1 and ~0x1 and ~0x8 = 0xfffffff6,
        // which takes the else branch with ten bits still set for defaulting.
        if (mask == 0xfffff000.toInt()) {
            return AdvertiseDataObject(
                directType = directType,
                experienceCourseId = experienceCourseId,
                h5Url = h5Url,
                id = id,
                pageParam = pageParam,
                pagePath = pagePath,
                positionPic = positionPic,
                style = style,
                signType = signType,
                flowBuyPlanId = flowBuyPlanId,
                flowSalePlanId = flowSalePlanId,
                productSkuId = productSkuId
            )
        } else {
            // The parameter list must be the twelve property types in declaration order, then a
            // primitive int for the mask, then the marker type.
            val localConstructor: Constructor<AdvertiseDataObject> = this.constructorRef ?:
                    AdvertiseDataObject::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                    Int::class.javaObjectType, String::class.java, Int::class.javaObjectType,
                    JSONObject::class.java, String::class.java, String::class.java,
                    Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                    Int::class.javaObjectType, Int::class.javaObjectType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // The mask tells the synthetic constructor which arguments to replace with defaults,
            // and null fills the marker parameter.
            return localConstructor.newInstance(directType, experienceCourseId, h5Url, id, pageParam,
                    pagePath, positionPic, style, signType, flowBuyPlanId, flowSalePlanId, productSkuId, mask,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value: AdvertiseDataObject?) {
        if (value == null) {
            // A null value is rejected here; wrapping the adapter in nullSafe handles null before
            // this method is reached.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every name is written, even for null values; whether a null pair appears in the output
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("directType")
        intAdapter.toJson(writer, value.directType)
        writer.name("experienceCourseId")
        intAdapter.toJson(writer, value.experienceCourseId)
        writer.name("h5Url")
        stringAdapter.toJson(writer, value.h5Url)
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("pageParam")
        jsonObjectAdapter.toJson(writer, value.pageParam)
        writer.name("pagePath")
        stringAdapter.toJson(writer, value.pagePath)
        writer.name("positionPic")
        stringAdapter.toJson(writer, value.positionPic)
        writer.name("style")
        intAdapter.toJson(writer, value.style)
        writer.name("signType")
        intAdapter.toJson(writer, value.signType)
        writer.name("flowBuyPlanId")
        intAdapter.toJson(writer, value.flowBuyPlanId)
        writer.name("flowSalePlanId")
        intAdapter.toJson(writer, value.flowSalePlanId)
        writer.name("productSkuId")
        intAdapter.toJson(writer, value.productSkuId)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 41 equals the final length: 21 characters for "GeneratedJsonAdapter(", 19
        // for "AdvertiseDataObject" and 1 for ")".
        val sb = StringBuilder(41)
        sb.append("GeneratedJsonAdapter(").append("AdvertiseDataObject").append(')')
        return sb.toString()
    }
}
