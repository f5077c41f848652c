/*
 * Describes one content update for a file as Gson parses it: identifiers, status and type strings,
 * a summary, a file name and recommended questions. Each field is null when its key is missing.
 */
package cn.pelrodor.ai.notebook.impl.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UpdateContentBean(
    @SerializedName("fileId") val fileId: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("fileType") val fileType: String? = null,
    @SerializedName("contentType") val contentType: String? = null,
    @SerializedName("ossPath") val ossPath: String? = null,
    @SerializedName("summary") val summary: String? = null,
    @SerializedName("fileName") val fileName: String? = null,
    @SerializedName("recommendQuestions") val recommendQuestions: List<String>? = null
)
