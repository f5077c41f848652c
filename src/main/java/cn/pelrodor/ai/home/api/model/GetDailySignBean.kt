/*
 * Gson-mapped sign-in summary: total days, current streak and whether today is done.
 */
package cn.pelrodor.ai.home.api.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Keeps this class intact under code shrinking, since Gson fills it reflectively.
 */
@Keep
data class GetDailySignBean(
    @SerializedName("totalCheckInDays")
    val totalCheckInDays: Int, // 累计签到天数
    @SerializedName("currentStreak")
    val currentStreak: Int, // 当前连续签到天数
    @SerializedName("checkedInToday")
    val checkedInToday: Boolean // 今天是否已签到
)
