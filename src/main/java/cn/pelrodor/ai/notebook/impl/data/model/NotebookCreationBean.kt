/*
 * Holds one notebook creation record parsed by Gson from the JSON keys named in @SerializedName.
 * Absent keys leave the default value: 0 for id and null for every other field. The display title
 * is built from this record's own fields and from the nested extra bean.
 */
package cn.pelrodor.ai.notebook.impl.data.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 笔记本创作物模型
 */
@Keep
data class NotebookCreationBean(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("collectionId") val collectionId: String? = null,
    @SerializedName("contentType") val contentType: String? = null,
    @SerializedName("contentId") val contentId: String? = null,
    @SerializedName("fileName") val fileName: String? = null,
    @SerializedName("summary") val summary: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("creator") val creator: String? = null,
    @SerializedName("modifier") val modifier: String? = null,
    @SerializedName("gmtCreate") val gmtCreate: String? = null,
    @SerializedName("gmtModified") val gmtModified: String? = null,
    @SerializedName("extra") val extra: NotebookCreationExtraBean? = null
) {
    /**
     * Computed on each read and never stored. It returns the first non-blank value of fileName,
     * then summary, then extra.query, and falls back to the fixed placeholder. For example,
     * fileName "  " with summary "Plan" gives "Plan".
     */
    val displayTitle: String
        get() = fileName?.takeIf { it.isNotBlank() } 
            ?: summary?.takeIf { it.isNotBlank() } 
            ?: extra?.query?.takeIf { it.isNotBlank() } 
            ?: "未命名创作"
}
