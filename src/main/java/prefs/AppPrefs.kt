package prefs

object AppPrefs {
    fun screenshotForbidden() = Pref("app_prefs", "screenshot_forbidden", false)
}
