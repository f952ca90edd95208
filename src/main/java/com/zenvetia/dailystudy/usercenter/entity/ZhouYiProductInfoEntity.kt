/*
 * Product ids, titles, images, prices and publish states, read through Moshi's generated adapter;
 * every field is nullable, so absent keys become null.
 */
package com.zenvetia.dailystudy.usercenter.entity

import com.squareup.moshi.JsonClass
import com.zenvetia.calligraphy.base.IKeepEntity

@JsonClass(generateAdapter = true)
data class ZhouYiProductInfoEntity(
    val productSpuId: Int?,
    val productSkuId: Int?,
    val productTitle: String?,
    val productSubTitle: String?,
    val headImg: String?,
    val marketPrice: Double?,
    val salePrice: Double?,
    val thumbnail: String?,
    val spuPublicStatus: Int?,
    val publicStatus: Int?
) : IKeepEntity
