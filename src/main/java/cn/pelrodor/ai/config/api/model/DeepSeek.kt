/*
 * Holds the DeepSeek mode text read from JSON by Gson: tab titles, hint, toast, and the simple and
 * complex reasoning choices.
 */
package cn.pelrodor.ai.config.api.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every field is a var with a default, so keys missing from the JSON keep the Chinese text, and
 * the icons stay as empty strings.
 */
@Keep
data class DeepSeek(
    @SerializedName("tab1")
    var tab1: String = "通用",
    @SerializedName("tab2")
    var tab2: String = "DeepSeek",
    @SerializedName("hint")
    var hint: String = "欢迎使用DeepSeek回答",
    @SerializedName("toast")
    var toast: String = "当前模式不支持文件上传，请在首页进行切换",
    @SerializedName("simpleText")
    var simpleText: String = "简单推理",
    @SerializedName("simpleIcon1")
    var simpleIcon1: String = "",
    @SerializedName("simpleIcon2")
    var simpleIcon2: String = "",
    @SerializedName("complexText")
    var complexText: String = "深入推理",
    @SerializedName("complexIcon1")
    var complexIcon1: String = "",
    @SerializedName("complexIcon2")
    var complexIcon2: String = ""
)
