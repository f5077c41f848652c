/*
 * Gson-mapped daily sign-in result; missing JSON keys keep the defaults below.
 */
package cn.pelrodor.ai.home.api.model

import com.google.gson.annotations.SerializedName

data class DailySignBean(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("message")
    val message: String? = ""
)
