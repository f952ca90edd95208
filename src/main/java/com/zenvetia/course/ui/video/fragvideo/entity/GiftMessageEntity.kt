package com.zenvetia.course.ui.video.fragvideo.entity

/** A gift, as listed for sending or as received from the room (then with the sender's userId). */
class GiftMessageEntity(
    val id: Int,
    val name: String?,
    val price: Double,
    val giftLotteryZip: String?,
    val userId: String? = null
)
