/*
 * Gson-mapped result holding title and content prompts, a generated title and content, and an
 * image string. Each field defaults to empty when its key is absent.
 */
package cn.pelrodor.ai.share.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class HotResult(
    @SerializedName("titlePrompt")
    var titlePrompt: String = "",
    @SerializedName("contentPrompt")
    var contentPrompt: String = "",
    @SerializedName("gptTitle")
    var gptTitle: String = "",
    @SerializedName("gptContent")
    var gptContent: String = "",
    @SerializedName("image")
    var image: String = ""
)
