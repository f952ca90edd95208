/*
 * Lets live-room views report incoming gift messages, and gifts the user sends with a count and a
 * pay type.
 */
package live

import com.zenvetia.course.ui.video.fragvideo.entity.GiftMessageEntity

/** Live-room actions: a gift arrived, or the user sends one. */
interface LiveActionCallback {
    fun onGiftMessage(entity: GiftMessageEntity)
    fun onSendGift(giftEntity: GiftMessageEntity, count: Int, payType: Int)
}
