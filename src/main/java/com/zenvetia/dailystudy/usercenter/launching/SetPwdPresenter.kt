/*
 * Builds the JSON body for setting or resetting a password and runs either call through one
 * helper. The helper reports start and stop to the view, then success or an error. setPassword
 * adds the stored userId and userAuth, while resetPassword sends only phone and password. The call
 * runs in the view's lifecycle scope, so a view destroyed during the call gets no callbacks.
 */
package com.zenvetia.dailystudy.usercenter.launching

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import com.zenvetia.calligraphy.net.retrofit.bean.RespDataJavaBean
import com.zenvetia.calligraphy.net.retrofit.bean.RespDataJavaBeanError
import common.AppSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.ApiClient
import org.json.JSONObject

/** Sets (for the signed-in user) or resets (by phone) a password on the server. */
class SetPwdPresenter(private val view: PresenterView) {
    interface PresenterView {
        fun coroutineScope(): LifecycleCoroutineScope
        fun getContext(): Context
        fun onAuthSuccess()
        fun onResetSuccess()
        fun onNavigateBack()
        fun onSuccess()
        fun onError(message: String?)
        fun onPresenterStart()
        fun onPresenterStop()
    }

    fun setPassword(phone: String, pwd: String) {
        val ctx = view.getContext()
        val params = JSONObject().put("phone", phone).put("password", pwd)
            .put("userId", AppSettings.getUserId(ctx)).put("userAuth", AppSettings.getUserAuth(ctx))
        request({ setPassword(params) }) { view.onSuccess() }
    }

    fun resetPassword(phone: String, pwd: String) {
        val params = JSONObject().put("phone", phone).put("password", pwd)
        request({ resetPassword(params) }) { view.onResetSuccess() }
    }

    /**
     * call runs with PasswordApi as its receiver, so each caller's lambda only names its endpoint.
     */
    private fun request(call: suspend PasswordApi.() -> RespDataJavaBean<Boolean>, onDone: () -> Unit) {
        // Start is reported before the launch and stop after the call on either outcome, so the
        // view can pair the two.
        view.onPresenterStart()
        view.coroutineScope().launch {
            val resp = withContext(Dispatchers.IO) {
                try {
                    ApiClient.create(PasswordApi::class.java).call()
                } catch (e: Exception) {
                    // A thrown call becomes an error envelope built with a null message, so
                    // onError can receive null.
                    RespDataJavaBeanError(null)
                }
            }
            view.onPresenterStop()
            if (resp.isSuccess) onDone() else view.onError(resp.error)
        }
    }
}
