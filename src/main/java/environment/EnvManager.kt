/*
 * Holds the current environment in memory only, so each process starts at RELEASE until setEnv
 * replaces it.
 */
package environment

enum class EnvType { DEV, TEST, RELEASE }

/** The environment the apidomain family serves. */
object EnvManager {
    private var current = EnvType.RELEASE

    @JvmStatic
    fun setEnv(env: EnvType) {
        current = env
    }

    @JvmStatic
    fun getEnv() = current
}
