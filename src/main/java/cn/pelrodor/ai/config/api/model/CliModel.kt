/*
 * One model option that pairs a display label with a value string, both empty by default.
 */
package cn.pelrodor.ai.config.api.model

import com.google.gson.annotations.SerializedName

data class CliModel(
    @SerializedName("label")
    val label: String = "",
    @SerializedName("value")
    val value: String = ""
)
