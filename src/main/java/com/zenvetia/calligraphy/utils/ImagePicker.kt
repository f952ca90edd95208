/*
 * Builds an ACTION_PICK intent aimed at MediaStore's external images collection, for the caller to
 * start.
 */
package com.zenvetia.calligraphy.utils

import android.content.Context
import android.content.Intent
import android.provider.MediaStore

object ImagePicker {
    /** The system gallery, to pick one image. */
    @JvmStatic
    fun getPickImageIntent(ctx: Context) = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
}
