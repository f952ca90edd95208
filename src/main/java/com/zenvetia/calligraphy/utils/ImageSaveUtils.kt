package com.zenvetia.calligraphy.utils

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

object ImageSaveUtils {
    private val client = OkHttpClient()

    /** Downloads the image at [url] into the album; false when it cannot be had or stored. */
    suspend fun saveImage(context: Context, url: String?): Boolean = withContext(Dispatchers.IO) {
        val file = File(context.cacheDir, System.currentTimeMillis().toString() + url?.substringAfterLast('/'))
        try {
            client.newCall(Request.Builder().url(url!!).build()).execute().use { resp ->
                if (!resp.isSuccessful) return@withContext false
                file.outputStream().use { resp.body!!.byteStream().copyTo(it) }
            }
            GalleryHelper.insertToGallery(context, file.path)
        } catch (e: Exception) {
            false
        } finally {
            file.delete()
        }
    }
}
