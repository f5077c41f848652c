package cn.pelrodor.ai.knowledgebase.impl.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 精选笔记本
 */
@Keep
data class FeaturedNotebookBean(
    @SerializedName("shareId") val shareId: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("coverImage") val coverImage: String? = null,
    @SerializedName("sourceCount") val sourceCount: Int = 0
) : Serializable
