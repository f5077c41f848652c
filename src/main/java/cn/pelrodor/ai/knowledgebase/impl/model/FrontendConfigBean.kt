package cn.pelrodor.ai.knowledgebase.impl.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 前端配置
 */
@Keep
data class FrontendConfigBean(
    @SerializedName("notebookFeatured") val notebookFeatured: List<FeaturedNotebookBean>? = null
) : Serializable
