/*
 * Boolean flags in CoreApplication's private key_value preferences file. A missing key returns the
 * caller's default, and writes go through apply.
 */
package storage

import android.content.Context
import com.zenvetia.calligraphy.base.CoreApplication

/** Plain flags kept across launches. */
object KeyValueStore {
    private fun sp() = CoreApplication.getInstance().getSharedPreferences("key_value", Context.MODE_PRIVATE)

    @JvmStatic
    fun getBoolean(key: String, def: Boolean) = sp().getBoolean(key, def)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = sp().edit().putBoolean(key, value).apply()
}
