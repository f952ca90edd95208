package com.zenvetia.dailystudy.usercenter.launching

import com.zenvetia.calligraphy.net.retrofit.bean.RespDataJavaBean
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

/** The password calls; JSON bodies, answers in the RespDataJavaBean envelope. */
interface PasswordApi {
    /** {phone, password, userId, userAuth}: the signed-in user's new password. */
    @POST("mobile_um/userManage/setPassword.action")
    suspend fun setPassword(@Body params: JSONObject): RespDataJavaBean<Boolean>

    /** {phone, password}: replaces the password of the user with that phone. */
    @POST("mobile_um/userManage/resetPassword.action")
    suspend fun resetPassword(@Body params: JSONObject): RespDataJavaBean<Boolean>

    /** {phone, password}: data holds userId and userAuth. */
    @POST("mobile_um/userManage/passwordLogin.action")
    suspend fun passwordLogin(@Body params: JSONObject): RespDataJavaBean<JSONObject>
}
