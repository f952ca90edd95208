/*
 * Fetches a share thumbnail on the IO dispatcher. It downloads the cover with one shared
 * OkHttpClient, decodes it and scales it down so its longer side is at most THUMB. Without a
 * usable cover it falls back to a drawable resource drawn at THUMB by THUMB. Every download or
 * decode failure becomes null, which sends control to that fallback.
 */
package com.zenvetia.calligraphy.ui.bbs

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/** The thumbnail of a share: small enough for WeChat (a side of at most [THUMB] pixels). */
object ShareCoverLoader {
    private const val THUMB = 150
    private val client = OkHttpClient()

    /** The picture at [coverUrl]; without one, or when it cannot be had, the drawable [defaultRes]; else null. */
    suspend fun loadCover(context: Context, coverUrl: String?, defaultRes: Int?): Bitmap? = withContext(Dispatchers.IO) {
        // An HTTP error, a network exception or undecodable bytes all give null here and fall
        // through to the drawable; with no drawable either, the result is null.
        coverUrl?.let(::download)?.let { scaled(it) }
            ?: defaultRes?.let { ContextCompat.getDrawable(context, it)?.toBitmap(THUMB, THUMB) }
    }

    private fun download(url: String): Bitmap? = try {
        // execute blocks, which is acceptable only because loadCover runs on the IO dispatcher.
        client.newCall(Request.Builder().url(url).build()).execute().use { resp ->
            if (resp.isSuccessful) resp.body?.bytes()?.let { BitmapFactory.decodeByteArray(it, 0, it.size) } else null
        }
    } catch (e: Exception) {
        null
    }

    private fun scaled(bitmap: Bitmap): Bitmap {
        // Dividing by the largest of width, height and THUMB never scales up. A 600x300 image
        // gives scale 0.25 and becomes 150x75; a 100x80 image gives scale 1 and keeps its size.
        // coerceAtLeast keeps very thin images at least 1 pixel wide, so 3000x10 becomes 150x1.
        val scale = THUMB.toFloat() / maxOf(bitmap.width, bitmap.height, THUMB)
        return Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1), (bitmap.height * scale).toInt().coerceAtLeast(1), true)
    }
}
