/*
 * Gson model of a message header; every field defaults to null, so keys missing from the JSON stay
 * null.
 */
package cn.pelrodor.ai.home.impl.asr.model

import com.google.gson.annotations.SerializedName

data class Header(
    @SerializedName("message_id")
    val messageId: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("namespace")
    val namespace: String? = null,
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("status_text")
    val statusText: String? = null,
    @SerializedName("task_id")
    val taskId: String? = null
)
