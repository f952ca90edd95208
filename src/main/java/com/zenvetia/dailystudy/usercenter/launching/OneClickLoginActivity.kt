/*
 * A routed page that announces itself on the default EventBus as soon as it is created. Its
 * other-login button opens the SMS login with all of this page's extras.
 */
package com.zenvetia.dailystudy.usercenter.launching

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.zenvetia.dailystudy.R
import org.greenrobot.eventbus.EventBus

/**
 * The carrier one-click login page. The carrier's sign-in is not here (stubs/mob), so it offers
 * the SMS login, handing on transmit_action.
 */
@Route(path = "/dailylogic/OneClickLoginActivity")
class OneClickLoginActivity : BaseSkipLoginActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_one_click_login)
        // Posted in onCreate, before any user action, so subscribers react to the page opening and
        // not to a login.
        EventBus.getDefault().post(OneClickLoginEvent())
        findViewById<View>(R.id.btn_other_login).setOnClickListener {
            startActivity(Intent(this, FreeLoginActivity::class.java).putExtras(intent))
            // Finished so that going back from the SMS screen does not return here.
            finish()
        }
    }
}
