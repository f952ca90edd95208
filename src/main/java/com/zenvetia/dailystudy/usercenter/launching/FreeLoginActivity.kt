/*
 * The SMS-code login screen. One button asks the account view model to send a code to the entered
 * phone; the other posts phone and code to smsLogin off the main thread. A success carrying a user
 * object saves the login and brings this activity back to the top, the same way the password
 * screen returns here after its own success. Any failure, thrown or reported by the server, shows
 * its error in a warning toast.
 */
package com.zenvetia.dailystudy.usercenter.launching

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.zenvetia.calligraphy.net.retrofit.bean.RespDataJavaBean
import com.zenvetia.calligraphy.net.retrofit.bean.RespDataJavaBeanError
import com.zenvetia.calligraphy.utils.Navigator
import com.zenvetia.calligraphy.utils.ToastUtils
import com.zenvetia.dailystudy.R
import com.zenvetia.dailystudy.usercenter.ui.userinfo.AccountInfoViewModel
import com.zenvetia.dailystudy.usercenter.ui.userinfo.UserInfoApi
import common.AccountUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.ApiClient
import org.json.JSONObject

/** Login with a phone number and the SMS code the server sends to it. */
class FreeLoginActivity : BaseSkipLoginActivity() {
    /**
     * Scoped to this activity and kept across configuration changes.
     */
    private val accountInfoViewModel by viewModels<AccountInfoViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_free_login)
        val phone = findViewById<EditText>(R.id.et_phone)
        val code = findViewById<EditText>(R.id.et_code)
        findViewById<android.view.View>(R.id.btn_send_code).setOnClickListener {
            // Sends the field's raw text, even when it is empty.
            accountInfoViewModel.sendSMS(phone.text.toString())
        }
        findViewById<android.view.View>(R.id.btn_login).setOnClickListener {
            login(phone.text.toString(), code.text.toString())
        }
    }

    private fun login(phone: String, verifyCode: String) {
        lifecycleScope.launch {
            // The call and its error handling run on the IO dispatcher; the result comes back on
            // the main thread for the UI steps below.
            val resp: RespDataJavaBean<JSONObject> = withContext(Dispatchers.IO) {
                try {
                    val params = JSONObject().put("phone", phone).put("verifyCode", verifyCode)
                    ApiClient.create(UserInfoApi::class.java).smsLogin(params)
                } catch (e: Exception) {
                    // Any exception becomes an error envelope with the login-failed text, so the
                    // branch below handles thrown and reported failures alike.
                    RespDataJavaBeanError(getString(R.string.daily_login_fail))
                }
            }
            val user = resp.data
            // A success needs a data object as well; a success without data is treated as a
            // failure.
            if (resp.isSuccess && user != null) {
                AccountUtils.saveLogin(this@FreeLoginActivity, user)
                // Back to this screen's own onNewIntent, which acts on the flow's transmit_action.
                startActivity(Navigator.attach(this@FreeLoginActivity, Intent(this@FreeLoginActivity, FreeLoginActivity::class.java))
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
            } else {
                // resp.error holds either the server's message or, after an exception, the
                // login-failed text.
                ToastUtils.showLottie(this@FreeLoginActivity, R.raw.json_warning, resp.error)
            }
        }
    }
}
