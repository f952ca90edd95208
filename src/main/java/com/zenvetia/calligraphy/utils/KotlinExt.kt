/*
 * Each call builds a new context that pairs a dispatcher with a handler logging uncaught failures
 * under the KotlinExt tag. The handler sees only failures of launch-style coroutines, not async
 * results.
 */
package com.zenvetia.calligraphy.utils

import android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

object KotlinExt {
    /** The main thread, whose uncaught failures are logged rather than crash the app. */
    @JvmStatic
    fun defaultCoroutineContext(): CoroutineContext =
        Dispatchers.Main + CoroutineExceptionHandler { _, e -> Log.e("KotlinExt", "task failed", e) }

    /** IO dispatcher whose uncaught failures are logged rather than crash the app. */
    @JvmStatic
    fun ioContext(): CoroutineContext =
        Dispatchers.IO + CoroutineExceptionHandler { _, e -> Log.e("KotlinExt", "io task failed", e) }
}
