/*
 * Describes one attached file by name, type, size, id and storage path, with every field non-null
 * and required.
 */
package cn.pelrodor.ai.home.impl.bean

import com.google.gson.annotations.SerializedName

data class FileItem(
    @SerializedName("fileName") val fileName: String,
    @SerializedName("fileType")val fileType: String,
    @SerializedName("fileSize") val fileSize: Long,
    @SerializedName("fileId")val fileId: String,
    @SerializedName("ossPath")val ossPath: String
)
