/*
 * Gson model of a result message with an optional header and payload.
 */
package cn.pelrodor.ai.home.impl.asr.model

import com.google.gson.annotations.SerializedName

data class AsrResultBean(
    @SerializedName("header")
    val header: Header? = null,
    @SerializedName("payload")
    val payload: Payload? = null
)
