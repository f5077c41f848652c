/*
 * Gson-mapped repository branch, giving its name and whether it is protected; @Keep stops
 * shrinking from renaming it.
 */
package cn.pelrodor.ai.home.api.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CodeRepoBranch(
    @SerializedName("name")
    val name: String? = "",
    @SerializedName("protected")
    val `protected`: Boolean = false
)
