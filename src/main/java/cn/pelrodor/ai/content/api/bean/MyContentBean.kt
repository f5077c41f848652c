/*
 * Gson-mapped record of one content item. Ids, title, version and timestamps default to non-null
 * empty or zero values, and the optional fields are nullable. Three derived properties classify
 * the item by status and marking and pick its report path.
 */
package cn.pelrodor.ai.content.api.bean

import com.google.gson.annotations.SerializedName

data class MyContentBean(
    @SerializedName("summary")
    val summary: String? = null,

    @SerializedName("openLevel")
    val openLevel: String? = null,

    @SerializedName("gmtModified")
    val gmtModified: Long = 0,

    @SerializedName("docId")
    val docId: String = "",

    @SerializedName("contentId")
    val contentId: String = "",

    @SerializedName("title")
    val title: String = "",

    @SerializedName("gmtCreate")
    val gmtCreate: Long = 0,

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
    val extra: MyContentExtraBean? = null,

    @SerializedName("id")
    val id: String = "",

    @SerializedName("status")
    val status: String = "",

    @SerializedName("statistics")
    val statistics: Map<String, String>? = null,

    var hasStatus: Boolean = false
) {
    /**
     * Exact, case-sensitive match on status "online"; any other value, including empty, gives
     * false.
     */
    val isDiscoverArticle: Boolean
        get() = status == "online"

    /**
     * Discover articles use docId, e.g. docId "a1" gives "/articles/a1?version=2.0"; other items
     * use contentId, e.g. "c9" gives "/community/c9".
     */
    val contentBeanReportUrl: String
        get() = if (isDiscoverArticle) {
            "/articles/$docId?version=2.0"
        } else {
            "/community/$contentId"
        }

    /**
     * Exact match on "Highlights"; a null marking gives false.
     */
    val isHighlight: Boolean
        get() = marking == "Highlights"
}
