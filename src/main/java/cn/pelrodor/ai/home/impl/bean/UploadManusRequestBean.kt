/*
 * Request body that Gson writes under the @SerializedName keys;
 * Attachment.toUploadManusRequestBean fills it, with ossPath never null.
 */
package cn.pelrodor.ai.home.impl.bean

import com.google.gson.annotations.SerializedName

data class UploadManusRequestBean(
    /**
     *文件名
     */
    @SerializedName("fileName") val fileName: String,
    /**
     *文件类型
     */
    @SerializedName("fileType") val fileType: String,

    /**
     *文件唯一标识
     */
    @SerializedName("fileId") val fileId: String,
    /**
     *文件云路径
     */
    @SerializedName("ossPath") val ossPath: String,
)
