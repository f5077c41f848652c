package cn.pelrodor.ai.knowledgebase.impl.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 创作作品 extra 扩展字段
 */
@Keep
data class CreationExtraBean(
    @SerializedName("fileType") val fileType: String? = null,
    @SerializedName("query") val query: String? = null,
    @SerializedName("preview") val preview: List<Any>? = null,
    @SerializedName("ossPath") val ossPath: String? = null,
    @SerializedName("collectionName") val collectionName: String? = null,
    @SerializedName("sessionId") val sessionId: String? = null,
    @SerializedName("failReason") val failReason: String? = null,
    @SerializedName("files") val files: List<Any>? = null,
    @SerializedName("formOptions") val formOptions: String? = null,
    @SerializedName("exportUrl") val exportUrl: List<Any>? = null,
    @SerializedName("coverUrl") val coverUrl: String? = null,
    @SerializedName("aspectRatio") val aspectRatio: String? = null,
    @SerializedName("duration") val duration: String? = null,
    @SerializedName("quizResult") val quizResult: Map<String, String>? = null
)
