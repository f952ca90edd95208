/*
 * One process-wide concurrent map. put replaces any earlier value under the key, and get leaves
 * the value in place, so an entry stays until it is replaced.
 */
package store

/** Process-wide map for handing objects from one screen to the next. */
class DataStore private constructor() {
    private val map = java.util.concurrent.ConcurrentHashMap<String, Any>()

    fun put(key: String, value: Any) {
        map[key] = value
    }

    fun get(key: String): Any? = map[key]

    companion object {
        private val instance = DataStore()

        @JvmStatic
        fun getInstance() = instance
    }
}
