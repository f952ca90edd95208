/*
 * The password login screen. It posts phone and password to passwordLogin on the IO dispatcher
 * and, on success with a user object, saves the login. It then brings the SMS login screen to the
 * top with clear-top and single-top and closes itself. Any failure, thrown or reported by the
 * server, shows a warning toast with the error.
 */
package com.zenvetia.dailystudy.usercenter.launching

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import com.zenvetia.calligraphy.net.retrofit.bean.RespDataJavaBean
import com.zenvetia.calligraphy.net.retrofit.bean.RespDataJavaBeanError
import com.zenvetia.calligraphy.utils.Navigator
import com.zenvetia.calligraphy.utils.ToastUtils
import com.zenvetia.module.dailylogic.R
import common.AccountUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.ApiClient
import org.json.JSONObject

/** Login with a phone number and its password; the phone comes filled in from the flow. */
class PasswordLoginActivity : BaseSkipLoginActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_password_login)
        val phone = findViewById<EditText>(R.id.et_phone)
        val pwd = findViewById<EditText>(R.id.et_pwd)
        // A missing extra gives null, which leaves the field empty.
        phone.setText(intent.getStringExtra("phoneNum"))
        findViewById<View>(R.id.btn_login).setOnClickListener {
            login(phone.text.toString(), pwd.text.toString())
        }
    }

    private fun login(phone: String, password: String) {
        lifecycleScope.launch {
            val resp: RespDataJavaBean<JSONObject> = withContext(Dispatchers.IO) {
                try {
                    val params = JSONObject().put("phone", phone).put("password", password)
                    ApiClient.create(PasswordApi::class.java).passwordLogin(params)
                } catch (e: Exception) {
                    // Exceptions become an error envelope with the login-failed text, so a single
                    // branch covers both kinds of failure.
                    RespDataJavaBeanError(getString(R.string.daily_login_fail))
                }
            }
            val user = resp.data
            // The data object must be present too; a success without it counts as a failure.
            if (resp.isSuccess && user != null) {
                AccountUtils.saveLogin(this@PasswordLoginActivity, user)
                // Closes the login screens down to the SMS one, whose onNewIntent acts on transmit_action.
                startActivity(Navigator.attach(this@PasswordLoginActivity, Intent(this@PasswordLoginActivity, FreeLoginActivity::class.java))
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
                // Finished explicitly: if no SMS screen sits below, clear-top starts a new one
                // above and would leave this screen in the stack.
                finish()
            } else {
                // resp.error holds the server's message or the login-failed text.
                ToastUtils.showLottie(this@PasswordLoginActivity, R.raw.json_warning, resp.error)
            }
        }
    }
}
