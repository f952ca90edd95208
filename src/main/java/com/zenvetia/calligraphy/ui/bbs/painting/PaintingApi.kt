/*
 * Suspending endpoints for the painting screen: the list, the music playlist, and a save report
 * per painting id with no body.
 */
package com.zenvetia.calligraphy.ui.bbs.painting

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface PaintingApi {

    @GET("paintings")
    suspend fun paintings(): List<Painting>

    /** The background-music playlist. */
    @GET("paintings/bgm")
    suspend fun bgm(): List<String>

    @POST("paintings/{id}/save")
    suspend fun reportSave(@Path("id") id: Int)
}
