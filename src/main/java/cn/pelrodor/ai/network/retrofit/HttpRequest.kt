/*
 * Retrofit service in which each method takes its target through @Url, resolved against the
 * Retrofit base URL, so one interface serves any endpoint. Retrofit builds the implementation from
 * these annotations, and each returned Call must be executed or enqueued before anything is sent.
 */
package cn.pelrodor.ai.network.retrofit

import com.google.gson.JsonObject

import app.flags.ViewFlags

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.QueryMap
import retrofit2.http.Tag
import retrofit2.http.Url

/**
 * Every call returns the raw body as a String, and callers parse it themselves.
 */
// Retrofit rejects the wildcard Kotlin writes for Map<String, RequestBody> (@PartMap).
@JvmSuppressWildcards
interface HttpRequest {
    /**
     * Sends data as the JSON request body, with each map entry added as a query parameter or
     * header.
     */
    @POST
    fun post(
        @Url url: String,
        @QueryMap queries: Map<String, String>,
        @Body data: JsonObject,
        @HeaderMap headers: Map<String, String>,
    ): Call<String>

    /**
     * GET with query parameters only; unlike post, it takes no header map.
     */
    @GET
    fun get(
        @Url url: String,
        @QueryMap queries: Map<String, String>,
    ): Call<String>

    /**
     * Each partMap entry becomes a named form part, and the files follow as prebuilt parts. The
     * ViewFlags value travels on the OkHttp request as a tag, readable with
     * Request.tag(ViewFlags::class.java).
     */
    @Multipart
    @POST
    fun postMultiPart(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap queryMap: Map<String, String>,
        @Tag timeoutControl: ViewFlags,
        @PartMap partMap: Map<String, RequestBody>,
        @Part vararg files: MultipartBody.Part,
    ): Call<String>
}
