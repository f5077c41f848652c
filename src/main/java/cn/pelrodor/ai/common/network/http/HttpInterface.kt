/*
 * Retrofit service whose get fetches any URL with query parameters and returns the raw response
 * body as a String.
 */
package cn.pelrodor.ai.common.network.http

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface HttpInterface {
    @GET
    fun get(
        @Url
        url:String,
        @QueryMap
        queryMap: Map<String, String>
    ): Call<String>


}
