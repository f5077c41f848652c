/*
 * Maps JSON header keys such as "message_id" and "status_text" onto camelCase fields; each field
 * defaults to null, so an absent key reads as null.
 */
package cn.pelrodor.ai.notebook.impl.asr.model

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
