/*
 * Resolves each named domain's base URL from the host_config preferences. A registered domain
 * wins, then the stored base URL, then DEFAULT_BASE_URL.
 */
package hostconfig

import android.content.Context
import com.zenvetia.calligraphy.base.CoreApplication

/**
 * Where the API lives: a stored base URL (tests and the start point it at the stand-in server),
 * the domains registered by name, and whether hosts are reached over plain HTTP.
 */
object HostConfig {
    const val DEFAULT_BASE_URL = "http://api-prod.example"

    private fun sp() = CoreApplication.getInstance().getSharedPreferences("host_config", Context.MODE_PRIVATE)

    @JvmStatic
    fun setBaseUrl(url: String) = sp().edit().putString("baseUrl", url).apply()

    @JvmStatic
    fun getBaseUrl(): String = sp().getString("baseUrl", DEFAULT_BASE_URL)!!

    @JvmStatic
    fun setUseHttp(useHttp: Boolean) = sp().edit().putBoolean("useHttp", useHttp).apply()

    /** Registers a named domain at a family's base URL. */
    @JvmStatic
    fun register(name: String, baseUrl: String) = sp().edit().putString("domain.$name", baseUrl).apply()

    /** The base URL of a domain, ending in "/": its registered URL, else the stored base URL. */
    @JvmStatic
    fun urlOf(name: String): String {
        var url = sp().getString("domain.$name", null) ?: getBaseUrl()
        if (sp().getBoolean("useHttp", false)) url = url.replaceFirst("https://", "http://")
        return url.trimEnd('/') + "/"
    }
}
