package prefs

import com.zenvetia.calligraphy.base.CoreApplication

/** One value in a SharedPreferences file, with its default. */
class Pref<T : Any>(private val file: String, private val key: String, private val def: T) {
    private fun sp() = CoreApplication.getInstance().getSharedPreferences(file, 0)

    @Suppress("UNCHECKED_CAST")
    fun get(): T = sp().all[key] as T? ?: def

    fun set(value: T) {
        val editor = sp().edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }
}
