/*
 * Models a room-creation response that Gson maps from JSON keys, with the nested RtcAuthBean
 * carried in data.
 */
package cn.pelrodor.ai.chat.impl.videocall.bean

import com.google.gson.annotations.SerializedName

data class CreateRoomBean(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("data")
    val data: RtcAuthBean? = null,
    @SerializedName("exception")
    val exception: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("success")
    val success: Boolean? = false,
)
