package cn.pelrodor.ai.home.api.model

import com.google.gson.annotations.SerializedName

/**
 * 任务处理状态信息
 */
data class TaskStatusBean(
    @SerializedName("rewardPoints")
    val rewardPoints: Int = 0,
    @SerializedName("processed")
    val processed: Boolean = false
)
