/*
 * Holds one chat history entry of a space, parcelable and read from JSON.
 */
package cn.pelrodor.ai.spaces.impl.model

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * The JSON key "prompt" is stored as title, and every field is non-null with no default value.
 */
@Keep
@Parcelize
data class SpaceChatHistoryBean(
    @SerializedName("id")
    val id: String,
    @SerializedName("sessionId")
    val sessionId: String,
    @SerializedName("gmtCreate")
    val gmtCreate: Long,
    @SerializedName("sameQKey")
    val sameQKey: String,
    @SerializedName("appCode")
    val appCode: String,
    @SerializedName("prompt")
    val title: String,
    @SerializedName("specialId")
    val specialId: String,
    @SerializedName("createTime")
    val createTime: Long
) : Parcelable
