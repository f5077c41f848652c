/*
 * Gson-mapped disclaimer settings: one block of text whose entries are separated by newlines, plus
 * a list of link strings.
 */
package cn.pelrodor.ai.config.api.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Both fields have defaults, so a missing JSON key leaves the built-in text or an empty list.
 */
@Keep
data class DisclaimInfo(
        @SerializedName("text")
        var text: String = "备案信息：示例应用App工信部备案\n备案号：浙ICP备00000000号-0\n模型名称：星辰大模型\n模型备案号：ZheJiang-XingChenDaMoxing-20240116\n算法备案号：网信算备000000000000000000000hao",
        @SerializedName("links")
        var links:List<String> = ArrayList()
)
