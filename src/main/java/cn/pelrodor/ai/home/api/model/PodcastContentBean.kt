package cn.pelrodor.ai.home.api.model

import com.google.gson.annotations.SerializedName

/**
 * Data class representing the content of a podcast.
 */
data class PodcastContentBean(
    @SerializedName("publishTime")
    val publishTime: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("coverUrl")
    val coverUrl: String? = null,
    @SerializedName("content4App")
    val textContent: String? = null
)
