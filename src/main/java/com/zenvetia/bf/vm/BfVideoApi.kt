/*
 * A Retrofit interface with one general endpoint; name fills the path segment and is URL-encoded,
 * so a slash in it stays inside that one segment.
 */
package com.zenvetia.bf.vm

import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/** The video page's server calls: POST bf/<name> with a JSON body, answered with a JSON object. */
interface BfVideoApi {
    @POST("bf/{name}")
    suspend fun call(@Path("name") name: String, @Body body: JSONObject): JSONObject
}
