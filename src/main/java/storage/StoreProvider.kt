/*
 * Wraps two private preferences files in small typed stores, each built anew on every call around
 * the same file. The config store treats remote loading as on until stored otherwise and returns
 * an empty JSON object before any save. The splash store returns an empty URL before any save or
 * after clear.
 */
package storage

import android.content.Context
import com.zenvetia.calligraphy.base.CoreApplication

/** The app's small persistent stores. */
object StoreProvider {
    private fun sp(name: String) = CoreApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE)

    @JvmStatic
    fun configStore() = ConfigStore(sp("config"))

    @JvmStatic
    fun splashAdStore() = SplashAdStore(sp("splash_ad"))
}

/** The app config: whether it loads from the server, and the last copy loaded. */
class ConfigStore(private val sp: android.content.SharedPreferences) {
    fun isEnabled() = sp.getBoolean("remote", true)
    fun getLocal(): String = sp.getString("json", "{}")!!
    fun saveLocal(json: String) = sp.edit().putString("json", json).apply()
}

/** The splash ad image URL from the last ad answer, shown on the next launch. */
class SplashAdStore(private val sp: android.content.SharedPreferences) {
    fun clear() = sp.edit().clear().apply()
    fun saveImageUrl(url: String) = sp.edit().putString("imageUrl", url).apply()
    fun getImageUrl(): String = sp.getString("imageUrl", "")!!
}
