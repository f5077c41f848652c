/*
 * Gson model for rating cooldown thresholds. Each parameter has a default, so fields missing from
 * the JSON keep these values; yesCold's default is three times noCold's.
 */
package cn.pelrodor.ai.config.api.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Rating(
        @SerializedName("yesCold")
        var yesCold: Long = 7776000000,// 达到满意冷处理时间
        @SerializedName("noCold")
        var noCold: Long = 2592000000,// 不满意冷处理时间
        @SerializedName("answerNum")
        var answerNum: Int = 20,// 达到冷处理问答对数量
        @SerializedName("discoverPos")
        var discoverPos: Int = 10// 发现弹窗显示位置
)
