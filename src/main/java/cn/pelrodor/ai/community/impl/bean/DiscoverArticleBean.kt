/*
 * Maps a discovered article from JSON, renaming keys where the property name differs: summary
 * becomes description and gmtCreate becomes createdTime.
 */
package cn.pelrodor.ai.community.impl.bean

import com.google.gson.annotations.SerializedName

/**
 * title, description and url have no defaults and must be passed when building one in code, while
 * tags, extra, statistics and the creator fields may be null.
 */
data class DiscoverArticleBean(
    @SerializedName("docId")
    val docId: String = "",
    @SerializedName("title")
    val title: String,

    @SerializedName("summary")
    val description: String,

    @SerializedName("url")
    val url: String,

    @SerializedName("tags")
    var tags: List<ArticleTag>? = null,

    @SerializedName("createdBy")
    val createdBy: String? = null,

    /**
     * 接口返回的创建时间，数字类型
     */
    @SerializedName("gmtCreate")
    val createdTime: Long = 0,

    /**
     * 接口返回创建人ID
     */
    @SerializedName("userId")
    val userId: String? = null,

    /**
     * 扩展字段
     */
    @SerializedName("extra")
    val extra: ArticleExtra? = null,

    @SerializedName("userName")
    val userName: String? = null,

    @SerializedName("marking")
    val marking: String? = null,

    @SerializedName("statistics")
    val statistics: Map<String, String>? = null //统计
)
