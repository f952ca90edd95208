/*
 * Saves a bitmap to a file off the main thread, creating missing parent folders first. The uri
 * must carry a file path; one without a path throws.
 */
package com.zenvetia.calligraphy.cropper

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

object ImageSaver {
    /** Writes the bitmap, compressed, to the file [uri] names; false when there is nothing to write. */
    suspend fun save(context: Context?, bitmap: Bitmap?, uri: Uri, format: Bitmap.CompressFormat, quality: Int): Boolean =
        withContext(Dispatchers.IO) {
            // The result is also false when compress fails. use closes the stream whether or not
            // writing succeeds.
            bitmap != null && File(uri.path!!).apply { parentFile?.mkdirs() }.outputStream()
                .use { bitmap.compress(format, quality, it) }
        }
}
