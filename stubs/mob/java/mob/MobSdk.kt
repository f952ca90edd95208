// Stand-in for the Mob SDK (push and carrier one-click login), which Maven Central does not serve.
// It keeps the user's consent and says one-click login is possible when consent was given and the
// device reports a SIM operator; it starts no push channel and reaches no carrier.
package mob

import android.content.Context
import android.telephony.TelephonyManager

object MobSdk {
    private fun sp(ctx: Context) = ctx.getSharedPreferences("mob_sdk", Context.MODE_PRIVATE)

    @JvmStatic
    fun submitPolicyGrantResult(ctx: Context, granted: Boolean) =
        sp(ctx).edit().putBoolean("granted", granted).apply()

    @JvmStatic
    fun init(ctx: Context) = sp(ctx).edit().putBoolean("started", true).apply()

    @JvmStatic
    fun isOneClickLoginSupported(ctx: Context): Boolean {
        val tm = ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return sp(ctx).getBoolean("granted", false) && sp(ctx).getBoolean("started", false) &&
            !tm.simOperator.isNullOrEmpty()
    }
}
