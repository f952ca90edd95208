package prefs

/** App-wide choices: overseas mode and the selected country ("name,nationalCode"). */
object AppPrefs {
    @JvmStatic
    fun isOverseas(): Pref<Boolean> = Pref("app_prefs", "isOverseas", false)

    @JvmStatic
    fun selectedCountry(): Pref<String> = Pref("app_prefs", "selectedCountry", "")
}
