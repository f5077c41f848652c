/*
 * Pairs an image's URL with its storage path for JSON mapping.
 */
package cn.pelrodor.ai.home.impl.bean

import com.google.gson.annotations.SerializedName

data class ImageItem(
    @SerializedName("url") val url: String,
    @SerializedName("ossPath") val ossPath: String
)
