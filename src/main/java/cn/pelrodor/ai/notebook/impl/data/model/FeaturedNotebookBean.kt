package cn.pelrodor.ai.notebook.impl.data.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 精选笔记本
 */
@Keep
data class FeaturedNotebookBean(
    @SerializedName("shareId")
    val shareId: String? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("coverImage")
    val coverImage: String? = null,

    @SerializedName("sourceCount")
    val sourceCount: Int = 0
)
