/*
 * Holds VIP page settings parsed by Moshi; both fields are nullable, so keys that are absent parse
 * as null.
 */
package com.zenvetia.dailystudy.usercenter.ui.main.mine

import com.squareup.moshi.JsonClass
import com.zenvetia.calligraphy.base.IKeepEntity

@JsonClass(generateAdapter = true)
data class VipShowConfigDataObject(
    val memberTypeList: List<Int>?,
    val vipPageDisplay: Int?
) : IKeepEntity
