/*
 * Holds one briefing list entry, read by Gson through the SerializedName keys. Its content field
 * carries the raw JSON array that BriefingContentParser reads. The two computed properties turn
 * specific status strings into flags.
 */
package cn.pelrodor.ai.knowledgebase.impl.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 简报列表项
 */
@Keep
data class BriefingItem(
    @SerializedName("briefingId")
    val briefingId: String = "",
    @SerializedName("briefingTitle")
    val briefingTitle: String = "",
    @SerializedName("knowledgeName")
    val knowledgeName: String = "",
    @SerializedName("knowledgeId")
    val knowledgeId: String = "",
    @SerializedName("configId")
    val configId: String = "",
    @SerializedName("content")
    val content: String = "",
    @SerializedName("sourceNum")
    val sourceNum: Int = 0,
    @SerializedName("viewStatus")
    val viewStatus: String = "",
    @SerializedName("addStatus")
    val addStatus: String = "",
    @SerializedName("extInfo")
    val extInfo: String? = null,
    @SerializedName("gmtCreate")
    val gmtCreate: String = "",
    @SerializedName("gmtModified")
    val gmtModified: String = ""
) {
    /**
     * This is true only for the exact, case-sensitive value "UNVIEWED", and any other value counts
     * as viewed. BriefingContentParser uses it for the display item's unread flag.
     */
    val isUnviewed: Boolean
        get() = viewStatus == "UNVIEWED"

    /**
     * This is true only for the exact value "STORED". The display item carries the raw addStatus
     * string instead of this flag.
     */
    val isStored: Boolean
        get() = addStatus == "STORED"
}
