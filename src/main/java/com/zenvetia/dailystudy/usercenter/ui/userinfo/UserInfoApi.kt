/*
 * Declares the account calls as suspending POSTs under the mobile_um user-manage path. Every call
 * except visitorLogin sends a JSONObject body that the caller builds. Answers are either a bare
 * Boolean flag or a raw JSONObject for the caller to read.
 */
package com.zenvetia.dailystudy.usercenter.ui.userinfo

import com.zenvetia.calligraphy.net.retrofit.bean.RespDataJavaBean
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

/** The account calls; JSON bodies, answers in the RespDataJavaBean envelope. */
interface UserInfoApi {
    /**
     * The data here is only a Boolean, as it is for checkToken and userLogOff.
     */
    @POST("mobile_um/userManage/changePhone.action")
    suspend fun changePhone(@Body params: JSONObject): RespDataJavaBean<Boolean>

    @POST("mobile_um/userManage/checkSms.action")
    suspend fun checkSms(@Body params: JSONObject): RespDataJavaBean<JSONObject>

    @POST("mobile_um/userManage/checkToken.action")
    suspend fun checkToken(@Body params: JSONObject): RespDataJavaBean<Boolean>

    @POST("mobile_um/userManage/getVerifyVersion.action")
    suspend fun getVerifyVersion(@Body params: JSONObject): RespDataJavaBean<JSONObject>

    @POST("mobile_um/userManage/sendSms.action")
    suspend fun sendSms(@Body params: JSONObject): RespDataJavaBean<JSONObject>

    @POST("mobile_um/userManage/userLogOff.action")
    suspend fun userLogOff(@Body params: JSONObject): RespDataJavaBean<Boolean>

    /**
     * This call takes no parameters, so the POST carries no body.
     */
    @POST("mobile_um/userManage/visitorLogin.action")
    suspend fun visitorLogin(): RespDataJavaBean<JSONObject>

    /** Logs in with a phone and the SMS code sent to it; data holds userId and userAuth. */
    @POST("mobile_um/userManage/smsLogin.action")
    suspend fun smsLogin(@Body params: JSONObject): RespDataJavaBean<JSONObject>
}
