/*
 * Gson model for an entry with a title, a subtitle and a URL. Each field is nullable and defaults
 * to an empty string.
 */
package cn.pelrodor.ai.config.api.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class MineActivityInfo(
        @SerializedName("title")
        var title: String? = "",
        @SerializedName("subTitle")
        var subTitle: String? = "",
        @SerializedName("url")
        var url: String? = ""
)
