package com.zenvetia.calligraphy.ui.bbs.advertise

import com.squareup.moshi.JsonClass
import com.zenvetia.calligraphy.base.IKeepEntity
import org.json.JSONObject

/** One advertisement slot: its picture, its jump target (app page or H5) and its purchase data. */
@JsonClass(generateAdapter = true)
data class AdvertiseDataObject(
    val directType: Int? = null,
    val experienceCourseId: Int? = null,
    val h5Url: String? = null,
    val id: Int? = null,
    var pageParam: JSONObject? = null,
    var pagePath: String? = null,
    val positionPic: String? = null,
    val style: Int? = null,
    val signType: Int? = null,
    val flowBuyPlanId: Int? = null,
    val flowSalePlanId: Int? = null,
    val productSkuId: Int? = null
) : IKeepEntity
