/*
 * Wraps the account-info server calls (changing the phone number, sending and checking SMS codes,
 * checking the login token, logging off, visitor login and fetching a review version) in a view
 * model. Each method builds a JSON body and calls the UserInfoApi made by ApiClient on the IO
 * dispatcher. Any exception it throws is turned into an error bean. Back on the main thread, the
 * method then posts to a LiveData or shows a warning animation. The private MutableLiveData fields
 * reach callers only through read-only LiveData getters, and the phone requests share the
 * nationalCode value read from AppPrefs on each call.
 */
package com.zenvetia.dailystudy.usercenter.ui.userinfo

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvetia.calligraphy.base.CoreApplication
import com.zenvetia.calligraphy.net.retrofit.bean.RespDataJavaBean
import com.zenvetia.calligraphy.net.retrofit.bean.RespDataJavaBeanError
import com.zenvetia.calligraphy.test.OnlyForTestActivity
import com.zenvetia.calligraphy.utils.EnvUtil
import com.zenvetia.calligraphy.utils.ToastUtils
import com.umeng.analytics.MobclickAgent
import debug.TestSwitch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.ApiClient
import org.json.JSONObject
import prefs.AppPrefs
import prefs.UserPrefs
import com.zenvetia.module.dailylogic.R

class AccountInfoViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Posted only by userLogOff, as true or false.
     */
    private val verifyResult = MutableLiveData<Boolean>()
    private val changePhoneResult = MutableLiveData<Boolean>()
    /**
     * Posted true only after sendSMS succeeds; a failure posts nothing.
     */
    private val checkSmsResult = MutableLiveData<Boolean>()
    /**
     * Posted true only after checkSMS succeeds.
     */
    private val tokenCheckResult = MutableLiveData<Boolean>()
    /**
     * Filled by checkToken with the login-expired text when the server reports the token as not
     * valid.
     */
    private val loginOverdueMessage = MutableLiveData<String>()

    val changePhoneLiveData: LiveData<Boolean>
        get() = changePhoneResult

    val tokenCheckLiveData: LiveData<Boolean>
        get() = tokenCheckResult

    val loginOverdueLiveData: LiveData<String>
        get() = loginOverdueMessage

    val verifyLiveData: LiveData<Boolean>
        get() = verifyResult

    val checkSmsLiveData: LiveData<Boolean>
        get() = checkSmsResult

    /**
     * Recomputed on each read: it is empty when the overseas flag is off, and otherwise it is the
     * second comma-separated field of the selected country preference.
     */
    private val nationalCode: String
        get() = if (AppPrefs.isOverseas().get()) {
            val cityData = AppPrefs.selectedCountry()
            val cityName = cityData.get()
            // A stored value "A,B" gives "B"; the value must contain at least one comma, or the
            // index lookup throws.
            cityName.split(",")[1]
        } else {
            ""
        }


    /**
     * 修改手机号
     */
    fun changePhone(oldPhone: String, newPhone: String) {
        // Runs in viewModelScope, so the request is cancelled when the view model is cleared; the
        // IO block yields either the server response or an error bean holding a localized message.
        viewModelScope.launch {
            val data = withContext(Dispatchers.IO) {
                try {
                    val params = JSONObject().apply {
                        put("oldPhone", oldPhone)
                        put("newPhone", newPhone)
                        put("nationalCode", nationalCode)
                    }
                    ApiClient.create(UserInfoApi::class.java).changePhone(params)
                } catch (e: Exception) {
                    val errorMessage = CoreApplication.getInstance().getAppContext()
                        .getString(R.string.daily_change_phone_num_fail)
                    RespDataJavaBeanError<Boolean>(errorMessage)
                }
            }
            // Only success is posted; a failure shows a warning and leaves changePhoneLiveData
            // unchanged, so observers never receive false.
            if (data.isSuccess) {
                changePhoneResult.value = true
            } else {
                ToastUtils.showLottie(getApplication(), R.raw.json_warning, data.error)
            }
        }
    }

    /**
     * 校验验证码
     */
    fun checkSMS(phone: String, verifyCode: String) {
        viewModelScope.launch {
            val data = withContext(Dispatchers.IO) {
                try {
                    val params = JSONObject().apply {
                        put("phone", phone)
                        put("verifyCode", verifyCode)
                        put("nationalCode", nationalCode)
                    }
                    ApiClient.create(UserInfoApi::class.java).checkSms(params)
                } catch (e: Exception) {
                    val errorMessage = CoreApplication.getInstance().getAppContext()
                        .getString(R.string.daily_verification_code_error)
                    RespDataJavaBeanError<JSONObject>(errorMessage)
                }
            }
            // A correct code posts true to tokenCheckLiveData; checkSmsLiveData is not touched
            // here.
            if (data.isSuccess) {
                tokenCheckResult.value = true
            } else {
                ToastUtils.showLottie(getApplication(), R.raw.json_warning, data.error)

            }
        }

    }

    /**
     * 验证 token 有效
     */
    fun checkToken() {
        viewModelScope.launch {
            val data = withContext(Dispatchers.IO) {
                try {
                    val params = JSONObject().apply {
                        put("userId", UserPrefs.userId().get())
                        put("userToken", UserPrefs.userToken().get())
                    }
                    ApiClient.create(UserInfoApi::class.java).checkToken(params)
                } catch (e: Exception) {
                    // A failed request counts as code 200 with data true, so network errors never
                    // raise the login-expired message.
                    RespDataJavaBean(200, "", true)
                }
            }
            when (data.code) {
                200 -> {
                    // The message is posted only when the server explicitly returns false and the
                    // MODIFY_USER_ID test switch is off; a null data value does not trigger it.
                    if (data.data == false && !OnlyForTestActivity.isSwitchOn(TestSwitch.MODIFY_USER_ID)) loginOverdueMessage.value = CoreApplication.getInstance().getAppContext().getString(R.string.daily_login_overdue)
                }
                else -> {
                    // do nothing
                }
            }
        }
    }

    /**
     * 获取当前审核版本
     * @param appVersion 与审核版本一致时回调 true，否则回调 false
     */
    suspend fun getVerifyVersion(channelCode: String, appVersion: String, callback: (Boolean) -> Unit) {
        // As a suspend function it runs in the caller's coroutine rather than viewModelScope, and
        // it calls the callback once, on the caller's context, after the request finishes.
        val data = withContext(Dispatchers.IO) {
            try {
                val params = JSONObject().apply {
                    put("channelCode", channelCode)
                }
                ApiClient.create(UserInfoApi::class.java).getVerifyVersion(params)
            } catch (e: Exception) {
                Log.e("verify_mode", "获取审核版本失败", e)
                RespDataJavaBeanError<JSONObject>("获取审核版本失败")
            }
        }
        Log.e("verify_mode", "获取审核版本结果：" + data.isSuccess + " " + data.data?.toString())
        val verifyVersion = if (data.isSuccess) {
            // The server's appVersion is used when present; a missing appVersion key gives "1",
            // null data gives "2" and a failed call gives "3". The callback gets true only when
            // the chosen string equals appVersion exactly.
            data.data?.optString("appVersion", "1") ?: "2"
        } else {
            "3"
        }
        Log.e("verify_mode", "verifyVersion: $verifyVersion, appVersion: $appVersion")
        callback(verifyVersion == appVersion)
    }

    /**
     * 发送验证码
     */
    fun sendSMS(phone: String) {
        viewModelScope.launch {
            val data = withContext(Dispatchers.IO) {
                try {
                    val params = JSONObject().apply {
                        put("phone", phone)
                        put("nationalCode", nationalCode)
                        // isInternal is the inverse of the overseas flag: 0 when overseas, 1
                        // otherwise.
                        put("isInternal", if (AppPrefs.isOverseas().get()) 0 else 1)
                    }
                    ApiClient.create(UserInfoApi::class.java).sendSms(params)
                } catch (e: Exception) {
                    val msg = CoreApplication.getInstance().getAppContext()
                        .getString(R.string.daily_send_verification_code_fail)
                    RespDataJavaBeanError<JSONObject>(msg)
                }
            }
            if (data.isSuccess) {
                // 调试环境下展示验证码
                if (EnvUtil.isDebug(getApplication())) {
                    // In debug builds the response's value field is shown as a toast.
                    ToastUtils.showToast(data.value?.toString())
                }
                checkSmsResult.value = true
            } else {
                ToastUtils.showLottie(getApplication(), R.raw.json_warning, data.error)

            }
        }

    }

    /**
     * 注销
     */
    fun userLogOff() {
        viewModelScope.launch {
            val data = withContext(Dispatchers.IO) {
                try {
                    val params = JSONObject().apply {
                        put("userId", UserPrefs.userId().get())
                    }
                    ApiClient.create(UserInfoApi::class.java).userLogOff(params)
                } catch (e: Exception) {
                    val errorMessage = CoreApplication.getInstance().getAppContext()
                        .getString(R.string.daily_user_logout_fail)
                    RespDataJavaBeanError<Boolean>(errorMessage)
                }
            }
            // Success here is judged by code 200 rather than by isSuccess, and the boolean is
            // posted either way.
            verifyResult.value = data.code == 200
        }

    }

    /**
     * 游客登录
     */
    fun visitorLoginSuspend() {
        // A stored tempUserId below zero skips the request entirely; because a response lacking
        // tempUserId stores -1 below, such a response also stops later visitor logins.
        if (UserPrefs.tempUserId().get() < 0) return

        viewModelScope.launch {
            val data = withContext(Dispatchers.IO) {
                try {
                    ApiClient.create(UserInfoApi::class.java).visitorLogin()
                } catch (e: Exception) {
                    RespDataJavaBeanError<JSONObject>("游客登录失败")
                }
            }
            if (data.isSuccess) {
                // A missing tempUserId or null data both fall back to -1, which is still reported
                // to MobclickAgent as the sign-in id "-1".
                val tempUserId = data.data?.optInt("tempUserId", -1) ?: -1
                MobclickAgent.onProfileSignIn(tempUserId.toString())
                // runCatching swallows any failure of the preference write, so a failed save
                // leaves the previous tempUserId in place.
                runCatching {
                    UserPrefs.tempUserId().set(tempUserId)
                }
            }
        }

    }

}
