/*
 * Wraps Fresco's image pipeline so callers get a decoded bitmap through a
 * BaseBitmapDataSubscriber, not through a view.
 */
package com.zenvetia.calligraphy.utils

import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.request.ImageRequest

object BitmapLoader {
    /** Fetches and decodes the image through Fresco; the subscriber hears of it on the main thread. */
    @JvmStatic
    fun load(url: String?, subscriber: BaseBitmapDataSubscriber) {
        // The data source is not returned, so callers cannot cancel the fetch, and results arrive
        // only through the subscriber.
        Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(url), null)
            .subscribe(subscriber, UiThreadImmediateExecutorService.getInstance())
    }
}
