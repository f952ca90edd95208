/*
 * Typed handles on the keys AppSettings writes, so userToken reads the userAuth value that
 * setLogin stores.
 */
package prefs

import common.AppSettings

/** The user identity in AppSettings' store, as typed handles. */
object UserPrefs {
    @JvmStatic
    fun userId(): Pref<String> = Pref(AppSettings.USER_FILE, "userId", "")

    @JvmStatic
    fun userToken(): Pref<String> = Pref(AppSettings.USER_FILE, "userAuth", "")

    /** The visitor id; 0 until the first visitor login. */
    @JvmStatic
    fun tempUserId(): Pref<Int> = Pref(AppSettings.USER_FILE, "tempUserId", 0)
}
