/*
 * Holds the result of an upload as an immutable value parsed by Gson, with each JSON key mapped
 * through @SerializedName to the property of the same name.
 */
package cn.pelrodor.ai.notebook.impl.data.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class UploadResultBean(
    @SerializedName("fileName")
    val fileName: String? = null,
    @SerializedName("fileSize")
    val fileSize: Long = 0,
    @SerializedName("fileType")
    val fileType: String? = null,
    @SerializedName("contentId")
    val contentId: String? = null,
    @SerializedName("ossPath")
    val ossPath: String? = null,
    @SerializedName("collectionCode")
    val collectionCode: String? = null,
    @SerializedName("downloadUrl")
    val downloadUrl: String? = null,
    @SerializedName("downloadPath")
    val downloadPath: String? = null,
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("sourceUrl")
    val sourceUrl: String? = null,
)
