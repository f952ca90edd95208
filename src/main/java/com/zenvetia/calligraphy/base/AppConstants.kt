package com.zenvetia.calligraphy.base

object AppConstants {
    /** The WeChat open-platform app id of this app. */
    const val WECHAT_APP_ID = "wx_app_id"
}
