/*
 * Declares the food endpoints as suspending Retrofit calls, each answered inside a
 * RespDataJavaBean envelope. The meal list and one food's detail are GETs. The recommend and match
 * calls POST a body that the caller builds, which RecommendViewModel makes from a JSON object.
 */
package com.zenvetia.dailystudy.usercenter.ui.main.find.food.viewmodel

import com.zenvetia.calligraphy.net.retrofit.bean.RespDataJavaBean
import com.zenvetia.dailystudy.usercenter.ui.main.find.food.bean.FoodItem
import com.zenvetia.dailystudy.usercenter.ui.main.find.food.bean.FoodMatchItem
import com.zenvetia.dailystudy.usercenter.ui.main.mine.FoodType
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** Food recommendation: the meals, a random batch of foods or pairings for a meal, one food. */
interface FoodApi {
    @GET("food/types")
    suspend fun getFoodTypes(): RespDataJavaBean<List<FoodType>>

    @POST("food/recommend")
    suspend fun getRecommendFood(@Body param: RequestBody): RespDataJavaBean<List<FoodItem>>

    @POST("food/match")
    suspend fun getFoodMatch(@Body param: RequestBody): RespDataJavaBean<List<FoodMatchItem>>

    /**
     * The id goes out as the id query parameter, and the detail comes back as a raw JSONObject for
     * the caller to read.
     */
    @GET("food/detail")
    suspend fun getFood(@Query("id") id: Int): RespDataJavaBean<JSONObject>
}
