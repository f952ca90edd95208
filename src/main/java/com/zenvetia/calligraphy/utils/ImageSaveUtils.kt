/*
 * Downloads an image whole into memory on the IO dispatcher, then writes it into MediaStore's
 * external images; any failure is logged and returns false.
 */
package com.zenvetia.calligraphy.utils

import android.content.ContentValues
import android.content.Context
import android.provider.MediaStore
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URL

object ImageSaveUtils {

    /** Downloads [url] and inserts it into the shared pictures; true once it is stored. */
    suspend fun saveImage(context: Context, url: String?): Boolean = withContext(Dispatchers.IO) {
        try {
            // A null or malformed url throws here and ends in the catch.
            val connection = URL(url).openConnection()
            val bytes = connection.getInputStream().use { it.readBytes() }
            val values = ContentValues().apply {
                // The name comes from the current time in milliseconds, not from the url.
                put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_${System.currentTimeMillis()}")
                put(MediaStore.Images.Media.MIME_TYPE, connection.contentType ?: "image/jpeg")
            }
            val resolver = context.contentResolver
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                ?: return@withContext false
            // True only if an output stream opened; a null stream gives false.
            resolver.openOutputStream(uri)?.use { it.write(bytes) } != null
        } catch (e: Exception) {
            Log.w("ImageSaveUtils", "save $url", e)
            false
        }
    }
}
