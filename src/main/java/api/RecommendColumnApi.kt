/*
 * Declares one Retrofit endpoint: a suspending GET on community/column/recommend whose body is
 * parsed into a RespDataJavaBean wrapping a list of RecommendColumnBean.
 */
package api

import com.zenvetia.calligraphy.net.retrofit.bean.RespDataJavaBean
import com.zenvetia.dailystudy.usercenter.entity.RecommendColumnBean
import retrofit2.http.GET

interface RecommendColumnApi {
    /** The study columns recommended on the home screen. */
    @GET("community/column/recommend")
    suspend fun getColumnList(): RespDataJavaBean<List<RecommendColumnBean>>
}
