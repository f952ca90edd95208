/*
 * One in-memory environment value, RELEASE until setEnv changes it, and not saved across process
 * restarts.
 */
package com.zenvetia.core.net

enum class NetEnvType { DEV, TEST, RELEASE }

/** The environment the baseapi family serves. */
object NetEnvManager {
    private var current = NetEnvType.RELEASE

    @JvmStatic
    fun setEnv(env: NetEnvType) {
        current = env
    }

    @JvmStatic
    fun getEnv() = current
}
