/*
 * A flat, parcelable summary of a space that can be passed between screens.
 */
package cn.pelrodor.ai.spaces.impl.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * The JSON key "code" fills spaceId, and the default values let a SimpleSpaceInfo be built from
 * named arguments alone.
 */
@Parcelize
data class SimpleSpaceInfo(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("code")
    val spaceId: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("totalCnt")
    val totalCnt: Int = 0,
    @SerializedName("sessionId")
    val sessionId: String? = null,
    @SerializedName("isDefault")
    val isDefault: Boolean = false,
) : Parcelable
