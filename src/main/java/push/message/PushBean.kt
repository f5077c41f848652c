package push.message

import com.google.gson.annotations.SerializedName

/**
 * Payload of a push message.
 *
 * @property messageId Identifier of the message.
 * @property title Title of the message.
 * @property content Body content of the message.
 * @property deeplink Deep link of the message.
 */
data class PushBean(
    @SerializedName("messageId")
    val messageId: String? = null,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("content")
    val content: String = "",
    @SerializedName("deeplink")
    val deeplink: String = "",
)
