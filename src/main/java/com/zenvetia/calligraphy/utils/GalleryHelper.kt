/*
 * Copies a local image file into MediaStore's external images on the IO dispatcher and reports
 * success as a Boolean; every exception becomes false.
 */
package com.zenvetia.calligraphy.utils

import android.content.ContentValues
import android.content.Context
import android.provider.MediaStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

object GalleryHelper {
    /** Copies the image file into the shared pictures; the file itself stays where it is. */
    suspend fun insertToGallery(context: Context, path: String): Boolean = withContext(Dispatchers.IO) {
        try {
            val file = File(path)
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
                // Only names ending in lowercase ".png" get image/png, so "a.PNG" is labelled
                // image/jpeg.
                put(MediaStore.Images.Media.MIME_TYPE, if (file.name.endsWith(".png")) "image/png" else "image/jpeg")
            }
            val resolver = context.contentResolver
            // A null insert result ends with false before any bytes are read.
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return@withContext false
            resolver.openOutputStream(uri)!!.use { out -> file.inputStream().use { it.copyTo(out) } }
            true
        } catch (e: Exception) {
            false
        }
    }
}
