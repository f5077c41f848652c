/*
 * Holds one report's detail with fields mapped from the JSON keys named in each SerializedName.
 * Timestamps are Long values that default to 0L, required text defaults to an empty string, and
 * optional text, extra data and the statistics map default to null.
 */
package cn.pelrodor.ai.community.impl.bean

import com.google.gson.annotations.SerializedName

data class CommunityReportDetailBean(
    @SerializedName("summary")
    val summary: String? = null,
    @SerializedName("openLevel")
    val openLevel: String? = null,
    @SerializedName("gmtModified")
    val gmtModified: Long = 0L,
    @SerializedName("docId")
    val docId: String = "",
    @SerializedName("contentId")
    val contentId: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("gmtCreate")
    val gmtCreate: Long = 0L,
    @SerializedName("userId")
    val userId: String = "",
    @SerializedName("version")
    val version: String = "",
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("tags")
    val tags: String? = null,
    @SerializedName("cover")
    val cover: String? = null,
    @SerializedName("marking")
    val marking: String? = null,
    @SerializedName("deleted")
    val deleted: String? = null,
    @SerializedName("extra")
    val extra: CommunityReportExtraBean? = null,
    @SerializedName("id")
    val id: String = "",
    @SerializedName("status")
    val status: String = "",
    @SerializedName("statistics")
    val statistics: Map<String, String>? = null,
) {
    /**
     * Only an exact, case-sensitive match with "Highlights" counts. A null marking or a value such
     * as "highlights" returns false.
     */
    fun isHighlight(): Boolean = marking == "Highlights"
}
