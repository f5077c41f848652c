package cn.pelrodor.ai.notebook.impl.data.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 前端配置（由后端下发）
 */
@Keep
data class FrontendConfigBean(
    @SerializedName("notebookFeatured")
    val notebookFeatured: List<FeaturedNotebookBean>? = null,

    @SerializedName("notebookUploadFileLimit")
    val notebookUploadFileLimit: UploadFileLimitBean? = null
)
