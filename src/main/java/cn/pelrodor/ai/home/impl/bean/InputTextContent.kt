/*
 * Bundles a message's text, images and files, and any of these may be null when absent.
 */
package cn.pelrodor.ai.home.impl.bean

import com.google.gson.annotations.SerializedName

data class InputTextContent(
    @SerializedName("text") val text: String? = null,
    @SerializedName("images") val images: List<ImageItem>? = null,
    @SerializedName("files") val files: List<FileItem>? = null
)
