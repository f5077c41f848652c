/*
 * Gson model for document settings: rsModel defaults to DEFAULT_DOC_MODEL, and maxFileSize
 * defaults to 20 * 1024 * 1024 = 20,971,520 bytes.
 */
package cn.pelrodor.ai.config.api.model

import com.google.gson.annotations.SerializedName

data class SpaceDoc(
    @SerializedName("rsModel")
    val rsModel: String = DEFAULT_DOC_MODEL,
    @SerializedName("maxFileSize")
    val maxFileSize: Long = 20 * 1024 * 1024
)
