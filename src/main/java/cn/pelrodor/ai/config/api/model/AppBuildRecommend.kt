/*
 * Holds one recommendation parsed by Gson; every field defaults to an empty string, and @Keep
 * preserves the class through code shrinking.
 */
package cn.pelrodor.ai.config.api.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class AppBuildRecommend(
    @SerializedName("icon") var icon: String = "",
    @SerializedName("title") var title: String = "",
    @SerializedName("url") var url: String = "",
    @SerializedName("android") var android: String = ""
)
