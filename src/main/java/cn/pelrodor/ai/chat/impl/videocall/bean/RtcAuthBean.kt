/*
 * Holds the user id, ARTC token and channel id that Gson maps from the matching JSON keys.
 */
package cn.pelrodor.ai.chat.impl.videocall.bean

import com.google.gson.annotations.SerializedName

data class RtcAuthBean(
    @SerializedName("userId") val userId: String = "",
    @SerializedName("artcToken") val artcToken: String = "",
    @SerializedName("channelId") val channelId: String = "",
)
