/*
 * Gson-mapped session details: model name, task count, prompt, git owner, repository, origin
 * branch name and a codeEnv string.
 */
package cn.pelrodor.ai.home.api.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * String fields default to empty but are nullable, so an explicit JSON null still reaches callers
 * as null.
 */
@Keep
data class CodeSessionExtra(
    @SerializedName("modelName")
    val modelName: String? = "",
    @SerializedName("taskCount")
    val taskCount: Int = 0,
    @SerializedName("prompt")
    val prompt: String? = "",
    @SerializedName("gitOwner")
    val gitOwner: String? = "",
    @SerializedName("repository")
    val repository: String? = "",
    @SerializedName("originBranchName")
    val originBranchName: String? = "",
    @SerializedName("codeEnv")
    val codeEnv: String? = ""
)
