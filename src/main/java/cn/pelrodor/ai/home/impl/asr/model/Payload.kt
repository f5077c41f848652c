/*
 * Gson model wrapping one nullable result string from the payload.
 */
package cn.pelrodor.ai.home.impl.asr.model

import com.google.gson.annotations.SerializedName

data class Payload(
    @SerializedName("result")
    val result: String? = null
)
