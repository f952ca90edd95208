/*
 * Builds a post's share URL and sends a web-page message to WeChat, either to a chat or to
 * Moments. The urlOf result is joined to "share/post" with no separator added, so postId 7, type 1
 * and channel wx give the h5 base followed by share/post?postId=7&type=1&channel=wx. Both public
 * share calls go through one private builder that differs only in scene.
 */
package com.zenvetia.calligraphy.utils

import android.content.Context
import android.graphics.Bitmap
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zenvetia.calligraphy.base.AppConstants
import hostconfig.HostConfig

/** Shares a web page to WeChat through its open SDK. */
object ShareUtils {

    /** The web page of a post, on the "h5" domain; [type] is the kind of page, [channel] where it is shared from. */
    fun buildShareUrl(postId: Int, type: Int, channel: String): String =
        "${HostConfig.urlOf("h5")}share/post?postId=$postId&type=$type&channel=$channel"

    fun shareToWeChatSession(context: Context, title: String?, description: String?, url: String, thumb: Bitmap?) =
        share(context, title, description, url, thumb, SendMessageToWX.Req.WXSceneSession)

    fun shareToTimeline(context: Context, title: String?, description: String?, url: String, thumb: Bitmap?) =
        share(context, title, description, url, thumb, SendMessageToWX.Req.WXSceneTimeline)

    private fun share(context: Context, title: String?, description: String?, url: String, thumb: Bitmap?, scene: Int) {
        val message = WXMediaMessage(WXWebpageObject(url)).apply {
            this.title = title
            this.description = description
            // A null thumb leaves the message without a thumbnail.
            thumb?.let { setThumbImage(it) }
        }
        val request = SendMessageToWX.Req().apply {
            // The transaction string tags the request with its send time in milliseconds.
            transaction = "webpage${System.currentTimeMillis()}"
            this.message = message
            this.scene = scene
        }
        // A new API object is made for each share with the app id from AppConstants; sendReq's
        // result is dropped, so callers learn nothing of a failed send.
        WXAPIFactory.createWXAPI(context, AppConstants.WECHAT_APP_ID, false).sendReq(request)
    }
}
