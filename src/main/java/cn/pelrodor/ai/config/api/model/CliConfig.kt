/*
 * CLI settings whose defaults supply one model, the task counts one to three as strings, and a
 * default UploadConfig; every field is nullable.
 */
package cn.pelrodor.ai.config.api.model

import com.google.gson.annotations.SerializedName

data class CliConfig(
    @SerializedName("modelList")
    val modelList: List<CliModel>? = listOf(
        CliModel(
            label = "Qwen3-Coder-Plus",
            value = "qwen3-coder-plus"
        )
    ),
    @SerializedName("taskNum")
    val taskNum: List<String>? = listOf("1", "2", "3"),
    @SerializedName("uploadConfig")
    val uploadConfig: UploadConfig? = UploadConfig(),
)
