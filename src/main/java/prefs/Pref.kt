package prefs

import android.content.Context
import com.zenvetia.calligraphy.base.CoreApplication

/** One typed value in a preferences file; Boolean, Int or String by the type of its default. */
class Pref<T>(private val file: String, private val key: String, private val def: T) {
    private fun sp() = CoreApplication.getInstance().getSharedPreferences(file, Context.MODE_PRIVATE)

    @Suppress("UNCHECKED_CAST")
    fun get(): T = when (def) {
        is Boolean -> sp().getBoolean(key, def)
        is Int -> sp().getInt(key, def)
        else -> sp().getString(key, def as String)
    } as T

    fun set(value: T) {
        val e = sp().edit()
        when (value) {
            is Boolean -> e.putBoolean(key, value)
            is Int -> e.putInt(key, value)
            else -> e.putString(key, value as String)
        }
        e.apply()
    }
}
