/*
 * Builder settings parsed by Gson, defaulting to model GLM_47 and version 1, with recommend left
 * null unless it is supplied.
 */
package cn.pelrodor.ai.config.api.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class AppBuilderInfo(
    @SerializedName("defaultModel") var defaultModel: String = GLM_47,
    @SerializedName("defaultVersion") var defaultVersion: Int = 1,
    @SerializedName("recommend") var recommend: AppBuildRecommend? = null,
)
