/*
 * Upload result that Gson reads back, giving the file's name, size, id, type and its original and
 * parsed paths.
 */
package cn.pelrodor.ai.home.impl.bean

import com.google.gson.annotations.SerializedName

data class UploadManusResponse(
    /**
     *文件名
     */
    @SerializedName("fileName") val fileName: String,
    /**
     *文件大小
     */
    @SerializedName("fileSize") val fileSize: Long,
    /**
     *转换后文件路径
     */
    @SerializedName("parsedFilePath") val parsedFilePath: String,
    /**
     *原始文件路径
     */
    @SerializedName("originalFilePath") val originalFilePath: String,
    /**
     *类型
     */
    @SerializedName("class") val clazz: String,
    /**
     *文件类型
     */
    @SerializedName("fileType") val fileType: String,

    /**
     * 文件id
     */
    @SerializedName("fileId") val fileId: String,
)
