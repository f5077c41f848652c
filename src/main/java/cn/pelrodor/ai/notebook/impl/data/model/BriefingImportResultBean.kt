/*
 * Holds the result of importing a briefing file as read by Gson, with each JSON key pinned by
 * SerializedName; every field is an optional string and stays null when its key is absent.
 */
package cn.pelrodor.ai.notebook.impl.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BriefingImportResultBean(
    @SerializedName("knowledgeId") val knowledgeId: String? = null,
    @SerializedName("knowledgeName") val knowledgeName: String? = null,
    @SerializedName("fileId") val fileId: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("fileType") val fileType: String? = null,
    @SerializedName("contentType") val contentType: String? = null,
    @SerializedName("ossPath") val ossPath: String? = null
)
