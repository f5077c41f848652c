/*
 * Token and appKey pair read by Gson under those keys.
 */
package cn.pelrodor.ai.home.impl.asr.model

import com.google.gson.annotations.SerializedName

data class NlsAccessInfo(
    @SerializedName("token")
    val token: String,
    @SerializedName("appKey")
    val appKey: String
)
