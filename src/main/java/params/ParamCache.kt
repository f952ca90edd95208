/*
 * Hands values between screens through one process-wide concurrent map. put with null removes the
 * key, because the map holds no nulls. remove reads and deletes in one step.
 */
package params

import java.util.concurrent.ConcurrentHashMap

/** Values handed from one screen to the next in memory. */
class ParamCache private constructor() {
    private val values = ConcurrentHashMap<String, Any>()

    fun put(key: String, value: Any?) {
        if (value == null) values.remove(key) else values[key] = value
    }

    /** Takes the value out. */
    fun remove(key: String): Any? = values.remove(key)

    companion object {
        private val INSTANCE = ParamCache()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
