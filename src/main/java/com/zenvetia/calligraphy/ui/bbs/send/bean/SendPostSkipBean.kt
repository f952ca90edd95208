package com.zenvetia.calligraphy.ui.bbs.send.bean

/** The homework a post answers. */
class SendPostSkipBean(
    val classId: Int,
    val itemId: String,
    val homeworkId: String?,
    val classType: String,
    val subtitle: String?,
    val title: String?,
    val skuId: String?,
    val spuId: String?,
    val contentId: String?
)
