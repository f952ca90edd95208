/*
 * Opens the one-click login screen by its ARouter path. goToLogin is only another name for
 * startLogin.
 */
package core

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter

/** Opens the login screen. */
object CoreRouter {
    fun startLogin(context: Context) {
        ARouter.getInstance().build("/dailylogic/OneClickLoginActivity").navigation(context)
    }

    fun goToLogin(context: Context) = startLogin(context)
}
