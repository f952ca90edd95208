/*
 * Keeps the login state and a few app switches in the private user preferences file, which
 * AccountUtils and UserPrefs also reach through Pref. Every switch reads false until it is set.
 * Every write goes through apply, so it is queued rather than finished when the call returns.
 */
package common

import android.content.Context

/** The user's identity and the app's stored switches, in one preferences store. */
object AppSettings {
    const val USER_FILE = "user"

    private fun sp(ctx: Context) = ctx.getSharedPreferences(USER_FILE, Context.MODE_PRIVATE)
    private fun bool(ctx: Context, key: String) = sp(ctx).getBoolean(key, false)
    /**
     * Every boolean setter below goes through this one-key edit.
     */
    private fun put(ctx: Context, key: String, value: Boolean) = sp(ctx).edit().putBoolean(key, value).apply()

    @JvmStatic
    fun isLogin(ctx: Context) = bool(ctx, "isLogin")

    /** Stores a logged-in user. */
    @JvmStatic
    fun setLogin(ctx: Context, userId: String, userAuth: String) = sp(ctx).edit()
        .putBoolean("isLogin", true).putString("userId", userId).putString("userAuth", userAuth).apply()

    /**
     * A missing id reads as the empty default, so the !! does not fail before the first login.
     */
    @JvmStatic
    fun getUserId(ctx: Context): String = sp(ctx).getString("userId", "")!!

    @JvmStatic
    fun getUserAuth(ctx: Context): String = sp(ctx).getString("userAuth", "")!!

    @JvmStatic
    fun isEncryptEnabled(ctx: Context) = bool(ctx, "encrypt")

    @JvmStatic
    fun setEncryptEnabled(ctx: Context, enabled: Boolean) = put(ctx, "encrypt", enabled)

    @JvmStatic
    fun isPrivacyAgreed(ctx: Context) = bool(ctx, "privacyAgreed")

    @JvmStatic
    fun setPrivacyAgreed(ctx: Context, agreed: Boolean) = put(ctx, "privacyAgreed", agreed)

    /** True when this version is the one the channel's store is reviewing. */
    @JvmStatic
    fun setPrivacyFlag(ctx: Context, flag: Boolean) = put(ctx, "privacyFlag", flag)

    @JvmStatic
    fun isOneClickLoginAvailable(ctx: Context) = bool(ctx, "oneClickLogin")

    @JvmStatic
    fun setOneClickLoginAvailable(ctx: Context, available: Boolean) = put(ctx, "oneClickLogin", available)
}
