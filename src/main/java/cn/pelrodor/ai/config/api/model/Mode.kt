/*
 * Describes one conversation mode read by Gson, with optional upload settings. The subMode field
 * is another Mode, so modes can nest to any depth.
 */
package cn.pelrodor.ai.config.api.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Mode(
    @SerializedName("appCode") var appCode: String = "",
    @SerializedName("title") var title: String = "",
    @SerializedName("desc") var desc: String = "",
    @SerializedName("display") var display: String = "",
    @SerializedName("switch") var switch: String = "",
    @SerializedName("uploadConfig") var uploadConfig: UploadConfig? = null,
    @SerializedName("subMode") var subMode: Mode? = null,
    @SerializedName("headerDay") var headerDay: String = "",
    @SerializedName("headerNight") var headerNight: String = "",
    @SerializedName("checkedIcon") var checkedIcon: String = "",
    //是否默认对话模式
    @SerializedName("isDefault") var isDefault: Boolean = false,
    //是否默认选中的对话模式
    @SerializedName("defaultCode") var defaultCode: Boolean = false,
    // ui部分数据
    var isChosen: Boolean = false,
    var outerAppCode: String = ""
)
