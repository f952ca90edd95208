/*
 * Loading and Error are ResultState<Nothing> and T is covariant, so the same objects fit a load of
 * any data type.
 */
package loadstate

/** The state of one load: under way, done with its data, or failed. */
sealed class ResultState<out T> {
    object Loading : ResultState<Nothing>()

    class Success<T>(private val data: T) : ResultState<T>() {
        fun data(): T = data
    }

    class Error(val message: String?) : ResultState<Nothing>()
}
