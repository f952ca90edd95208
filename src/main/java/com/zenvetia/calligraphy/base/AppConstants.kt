/*
 * Holds app-wide constants, here the WeChat open platform app id.
 */
package com.zenvetia.calligraphy.base

object AppConstants {
    /** The app's id on the WeChat open platform. */
    const val WECHAT_APP_ID = "wx0000000000000000"
}
