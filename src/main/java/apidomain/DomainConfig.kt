package apidomain

import prefs.Pref

/** The API base URL, kept in the app's preferences. */
object DomainConfig {
    private fun pref() = Pref("app_prefs", "base_url", "http://api-prod.example/")

    fun setBaseUrl(url: String) = pref().set(url)

    fun getBaseUrl(): String = pref().get()
}
