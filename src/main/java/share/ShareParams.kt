/*
 * Share request fields that Gson reads from the SerializedName keys. The type and channel fields
 * stay private and are reached only through enum lookups.
 */
package share

import cn.pelrodor.ai.share.api.ContentType
import cn.pelrodor.ai.share.api.ShareType

import com.google.gson.annotations.SerializedName

data class ShareParams(
    @SerializedName("img")
    val img: String = "",
    @SerializedName("url")
    val url: String = "",
    @SerializedName("content")
    val content: String = "",
    @SerializedName("type")
    private val type: String = "",
    @SerializedName("channel")
    private val channel: String = ""
) {

    /**
     * Gives null when no entry matches, as happens with the empty default.
     */
    fun getContentType() =
        ContentType.values().firstOrNull { it.type == type }

    fun getShareType() = ShareType.values().firstOrNull { it.shareChannel == channel }
}
