/*
 * Wraps a payload's JSON "result" string, which is null when absent.
 */
package cn.pelrodor.ai.notebook.impl.asr.model

import com.google.gson.annotations.SerializedName

data class Payload(
    @SerializedName("result")
    val result: String? = null
)
