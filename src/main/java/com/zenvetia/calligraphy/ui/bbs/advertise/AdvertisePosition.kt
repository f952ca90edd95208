/*
 * Holds ad slot codes, passed as positionCode when fetching ads.
 */
package com.zenvetia.calligraphy.ui.bbs.advertise

/** Ad slot codes. */
object AdvertisePosition {
    const val AD_APP_FLASH_OPEN_SCREEN = "AD_APP_FLASH_OPEN_SCREEN"
}
