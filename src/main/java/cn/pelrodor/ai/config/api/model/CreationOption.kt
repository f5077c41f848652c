/*
 * Holds one creation option read from JSON by Gson, with its type, label, icon, light and dark
 * colors, badge, preview videos and form settings, plus a helper that turns the type into a quota
 * key.
 */
package cn.pelrodor.ai.config.api.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor and keys missing from
 * the JSON keep these defaults. Gson fills formOptions with generic maps, lists, strings or
 * numbers. quotaTypeCode turns "Video" into "video".
 */
@Keep
data class CreationOption(
    /** 创建类型 */
    @SerializedName("type")
    val type: String = "",
    /** 标签（按钮文字） */
    @SerializedName("label")
    val label: String = "",
    /** 图标 */
    @SerializedName("icon")
    val icon: String = "",
    /** 默认背景色 */
    @SerializedName("background")
    val background: String? = null,
    /** 暗色背景色 */
    @SerializedName("darkBackground")
    val darkBackground: String? = null,
    /** 是否占满一行 */
    @SerializedName("fullWidth")
    val fullWidth: Boolean? = null,
    /** 特效标签 */
    @SerializedName("effects")
    val effects: List<String>? = null,
    /** 角标文案 */
    @SerializedName("badge")
    val badge: String? = null,
    /** 角标背景色 */
    @SerializedName("badgeBackground")
    val badgeBackground: String? = null,
    /** 暗色角标背景色 */
    @SerializedName("badgeDarkBackground")
    val badgeDarkBackground: String? = null,
    /** 预览视频链接 */
    @SerializedName("previewVideoUrl")
    val previewVideoUrl: String? = null,
    /** 基础预览视频链接 */
    @SerializedName("basicPreviewVideoUrl")
    val basicPreviewVideoUrl: String? = null,
    /** 表单选项的布局样式 */
    @SerializedName("radioLayout")
    val radioLayout: String? = null,
    /** 表单选项集合 */
    @SerializedName("formOptions")
    val formOptions: List<Any>? = null
) {
    /** 小写的类型编码，用于 quota */
    fun quotaTypeCode() = type.lowercase()
}
