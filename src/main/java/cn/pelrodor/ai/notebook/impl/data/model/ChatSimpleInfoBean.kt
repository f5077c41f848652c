/*
 * Holds one text entry of a chat round as read from JSON by Gson; ChatRoundBean lists these by key
 * in its multiTexts map.
 */
package cn.pelrodor.ai.notebook.impl.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a key missing from the JSON stays null; Any fields receive
 * Gson's generic maps, lists, strings, numbers or booleans.
 */
@Keep
data class ChatSimpleInfoBean(
    @SerializedName("id") val id: String? = null,
    @SerializedName("text") val text: String? = null,
    @SerializedName("praise") val praise: String? = null,
    @SerializedName("safeStatus") val safeStatus: String? = null,
    @SerializedName("gmtCreate") val gmtCreate: String? = null,
    @SerializedName("gmtModified") val gmtModified: String? = null,
    @SerializedName("replace") val replace: Any? = null,
    @SerializedName("multiModal") val multiModal: Any? = null,
    @SerializedName("attachments") val attachments: Any? = null,
    @SerializedName("events") val events: Any? = null,
    @SerializedName("ppt") val ppt: Any? = null,
)
