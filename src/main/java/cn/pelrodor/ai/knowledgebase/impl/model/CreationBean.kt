package cn.pelrodor.ai.knowledgebase.impl.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 创作作品条目
 */
@Keep
data class CreationBean(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("contentId") val contentId: String? = null,
    @SerializedName("collectionId") val collectionId: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("fileName") val fileName: String? = null,
    @SerializedName("summary") val summary: String? = null,
    @SerializedName("gmtCreate") val gmtCreate: String? = null,
    @SerializedName("gmtModified") val gmtModified: String? = null,
    @SerializedName("extra") val extra: CreationExtraBean? = null
) {
    /** 标题推断：fileName → summary → extra.query → 默认 */
    val displayTitle: String
        get() = fileName?.takeIf { it.isNotBlank() }
            ?: summary?.takeIf { it.isNotBlank() }
            ?: extra?.query?.takeIf { it.isNotBlank() }
            ?: "未命名创作"
}
