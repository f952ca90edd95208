/*
 * Screen where the user types a new password twice and submits it for a phone number, either as a
 * reset or as a first-time setting. Intent extras built by newIntent drive it: status picks the
 * title and the tracked events, loginType picks between the presenter's resetPassword and
 * setPassword, and the boolean flag decides what happens after success. Text watchers keep the
 * submit button and clear icons in step with both fields. submitPwd checks length, allowed
 * characters and equality before showing the loading dialog and calling the presenter. The
 * presenter answers through the PresenterView callbacks, and the success and error ones dismiss
 * that dialog.
 */
package com.zenvetia.dailystudy.usercenter.launching

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.zenvetia.calligraphy.base.BaseActivity
import com.zenvetia.calligraphy.utils.EventTracker
import com.zenvetia.calligraphy.utils.Navigator
import com.zenvetia.calligraphy.utils.ToastUtils
import com.zenvetia.module.dailylogic.databinding.ActivitySetPwdBinding
import com.zenvetia.module.dailylogic.R
import java.util.regex.Pattern

class SetPwdActivity : BaseActivity(), SetPwdPresenter.PresenterView {
    private lateinit var binding: ActivitySetPwdBinding
    private var phoneNum: String? = null
    private var presenter: SetPwdPresenter? = null
    /**
     * Trimmed copies of both fields, refreshed by the text watchers on every edit; submitPwd sends
     * this.pwd, not its own local copy.
     */
    private var pwd: String? = null
    private var confirmPwd: String? = null
    private var status = 0
    private var loadingDialog: LoadingDialog? = null
    /**
     * Defaults to -1 when the extra is absent, which routes submission to setPassword rather than
     * resetPassword.
     */
    private var loginType = -1
    /**
     * Lazy, so the extra is read on first use in onSuccess, after the intent is available.
     */
    private val  isLoginFlow: Boolean by lazy {
        intent.getBooleanExtra("bundleDataExt", false)
    }

    override fun coroutineScope(): LifecycleCoroutineScope {
        return lifecycleScope
    }

    override fun getContext(): Context {
        return this
    }

    override fun onAuthSuccess() {

    }

    /**
     * Reached after resetPassword; loginType 1 and 2 both toast and open the main screen, while
     * any other value only closes the dialog.
     */
    override fun onResetSuccess() {
        loadingDialog?.dismiss()
        when (loginType) {
            1 -> {
                ToastUtils.showLottie(this, R.raw.json_complete, getString(R.string.daily_setting_sucess))
                val mainIntent = Navigator.mainIntent(this)
                startActivity(mainIntent)
            }
            2 -> {
                ToastUtils.showLottie(this, R.raw.json_complete, getString(R.string.daily_setting_sucess))
                val mainIntent = Navigator.mainIntent(this)
                startActivity(mainIntent)
            }
            else -> {
            }
        }

    }

    override fun onNavigateBack() {
        onBackPressed()
    }

    /**
     * Outside the login flow the screen closes; inside it the screen stays and the button text
     * changes, so the next click takes the login branch in bindListeners.
     */
    override fun onSuccess() {
        loadingDialog?.dismiss()
        ToastUtils.showLottie(this, R.raw.json_complete, getString(R.string.daily_setting_sucess))
        if (!isLoginFlow) {
            finish()
            return
        }
        binding.submitButton.text = getString(R.string.daily_go_to_login)
    }

    /**
     * Null, empty, or messages containing the given substring fall back to the generic failure
     * text; any other server message is shown as is.
     */
    override fun onError(message: String?) {
        loadingDialog?.dismiss()
        val tips =
            if (message.isNullOrEmpty()) {
                getString(R.string.daily_setting_failed)
            } else {
                if (message.contains("登录失败")) {
                    getString(R.string.daily_setting_failed)
                } else {
                    message
                }
            }
        ToastUtils.showLottie(this, R.raw.json_warning, tips)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivitySetPwdBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)
        // readIntent must run before initView, because showTitle inside it reads status.
        readIntent()
        initView()
        setToolbarTitle("重置密码")
        if (status == 1) EventTracker.track("app61", "app")
    }

    private fun readIntent() {
        status = intent.getIntExtra("status", 0)
        phoneNum = intent.getStringExtra("phoneNum")
        loginType = intent.getIntExtra("loginType", -1)
    }

    private fun initView() {
        loadingDialog = LoadingDialog(this)
        presenter = SetPwdPresenter(this)
        bindListeners()
        showTitle(status)
    }

    private fun bindListeners() {
        binding.etPwd.addTextChangedListener(createPwdWatcher())
        binding.etConfirm.addTextChangedListener(createPwdWatcher())
        binding.submitButton.setOnClickListener {
            // After a successful setting in the login flow the button leads to the login page
            if (binding.submitButton.text.toString() == "去登录") {
                val intent = Intent(this, PasswordLoginActivity::class.java)
                Navigator.attach(this, intent)
                startActivity(intent)
            } else {
                submitPwd()
            }
        }
        binding.ivClearPwd.setOnClickListener {
            binding.etPwd.text.clear()
        }
        binding.ivClearConfirm.setOnClickListener {
            binding.etConfirm.text.clear()
        }
    }

    /**
     * Each watcher reads both fields rather than just its own, so typing in either one refreshes
     * pwd, confirmPwd and every dependent view.
     */
    private fun createPwdWatcher() = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            pwd = binding.etPwd.text.toString().trim()
            confirmPwd = binding.etConfirm.text.toString().trim()
            // Enabled only when both trimmed values are non-empty; a field holding "   " counts as
            // empty.
            binding.submitButton.isEnabled =
                !(TextUtils.isEmpty(pwd) || TextUtils.isEmpty(confirmPwd))
            binding.ivClearPwd.visibility = if (TextUtils.isEmpty(pwd)) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
            binding.ivClearConfirm.visibility = if (TextUtils.isEmpty(confirmPwd)) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    /**
     * status 1 shows the setting-password title; any other value shows the reset title.
     */
    private fun showTitle(status: Int) {
        binding.tvTitle.text = getString(if (status == 1) R.string.daily_setting_login_psw else R.string.daily_reset_psw)
        binding.etPwd.requestFocus()
    }

    /**
     * Checks run in order and stop at the first failure, marking both inputs with the error
     * background.
     */
    private fun submitPwd() {
        if (status == 1) EventTracker.track("app62", "app")
        // Measures the raw, untrimmed text, so 5 characters fails and 6 through 20 pass.
        if (binding.etPwd.text.length < 6 || binding.etPwd.text.length > 20) {
            ToastUtils.show(this, R.string.reset_pwd_limit)
            binding.etPwd.setBackgroundResource(R.drawable.login_input_bg_wrong)
            binding.etConfirm.setBackgroundResource(R.drawable.login_input_bg_wrong)
            return
        }
        // Whole-string match via isValidPwd; "abc_12" passes, "abc-12" fails on the hyphen.
        if (!isValidPwd(binding.etPwd.text.toString())) {
            ToastUtils.showLottie(this, R.raw.json_warning, getString(R.string.toast_pwd_specialword_forgetpwd))
            binding.etPwd.setBackgroundResource(R.drawable.login_input_bg_wrong)
            binding.etConfirm.setBackgroundResource(R.drawable.login_input_bg_wrong)
            return
        }
        val pwd = binding.etPwd.text.toString().trim()
        val confirmPwd = binding.etConfirm.text.toString().trim()
        // Reaching this point resets both backgrounds, clearing any error marking left by an
        // earlier attempt.
        if (pwd != confirmPwd) {
            ToastUtils.show(this, R.string.reset_pwd_different)
            binding.etPwd.setBackgroundResource(R.drawable.login_input_bg_wrong)
            binding.etConfirm.setBackgroundResource(R.drawable.login_input_bg_wrong)
            return
        }
        binding.etPwd.setBackgroundResource(R.drawable.login_input_bg)
        binding.etConfirm.setBackgroundResource(R.drawable.login_input_bg)
        loadingDialog?.show()
        // A null phone number or password is sent as an empty string.
        when (loginType) {
            1 -> {
                presenter?.resetPassword(phoneNum ?: "", this.pwd ?: "")
            }
            2 -> {
                presenter?.resetPassword(phoneNum ?: "", this.pwd ?: "")
            }
            else -> {
                presenter?.setPassword(phoneNum ?: "", this.pwd ?: "")
            }
        }
    }

    companion object {
        /**
         * Writes the same extra keys that readIntent and isLoginFlow read back.
         */
        fun newIntent(
            context: Context,
            phoneNum: String?,
            status: Int,
            loginType: Int,
            isLoginFlow: Boolean?
        ): Intent {
            val intent = Intent()
            intent.setClass(context, SetPwdActivity::class.java)
            intent.putExtra("phoneNum", phoneNum)
            intent.putExtra("status", status)
            intent.putExtra("loginType", loginType)
            intent.putExtra("bundleDataExt", isLoginFlow)
            return intent
        }
    }

    /**
     * Accepts only ASCII letters, digits and underscores, 6 to 20 characters long; matches()
     * requires the entire string to fit.
     */
    private fun isValidPwd(pwd: String): Boolean {
        return Pattern.compile("[a-zA-Z\\d_]{6,20}").matcher(pwd).matches()
    }

    override fun onPresenterStart() {
    }

    override fun onPresenterStop() {
    }
}
