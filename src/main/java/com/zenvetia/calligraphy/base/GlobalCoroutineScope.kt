/*
 * Hands out one shared scope; every caller gets the same instance, so jobs launched through it are
 * not tied to any screen's lifecycle.
 */
package com.zenvetia.calligraphy.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** Work that lives as long as the app, on the main thread; one failed job leaves the others running. */
object GlobalCoroutineScope {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    @JvmStatic
    fun getScope(): CoroutineScope = scope
}
