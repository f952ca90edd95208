/*
 * When the activity is reused with a new intent, it reads the "transmit_action" value from the
 * extras and then closes itself, opens the home screen, or does both.
 */
package com.zenvetia.dailystudy.usercenter.launching

import android.content.Intent

import com.alibaba.android.arouter.launcher.ARouter
import com.zenvetia.calligraphy.base.BaseActivity

/**
 * transmit_action：0 关闭当前界面；1 打开首页；2 打开首页并关闭当前界面
 */

abstract class BaseSkipLoginActivity : BaseActivity() {
    override fun onNewIntent(dstIntent: Intent) {
        super.onNewIntent(dstIntent)

        // An intent without extras leaves the activity as it is.
        val extras = dstIntent.extras ?: return

        // getInt returns 0 for a missing key, so extras without "transmit_action" also finish the
        // activity, and values outside 0 to 2 do nothing.
        val dwActionType = extras.getInt("transmit_action")
        when (dwActionType) {
            0 -> {
                finish()
            }
            1 -> ARouter.getInstance().build("/app/HomeActivity").navigation(this)
            2 -> {
                ARouter.getInstance().build("/app/HomeActivity").navigation(this)
                finish()
            }
        }
    }
}
