/*
 * Holds a space record deserialized from JSON, with its counters nested in extra. It converts the
 * record into the lighter SimpleSpaceInfo.
 */
package cn.pelrodor.ai.spaces.impl.model

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class SpaceBean(
    @SerializedName("gmtModified")
    val gmtModified: Long,
    @SerializedName("creator")
    val creator: String,
    @SerializedName("code")
    val spaceId: String,
    @SerializedName("modifier")
    val modifier: String,
    @SerializedName("extra")
    val extra: SpaceExtraBean,
    @SerializedName("name")
    val name: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("gmtCreate")
    val gmtCreate: Long,
    @SerializedName("type")
    val type: String
) : Parcelable {

    /**
     * This is true only for an exact, case-sensitive match on "EXAMPLE". Any other type, such as
     * "example", gives false.
     */
    val isDefaultSpace: Boolean
        get() = type == "EXAMPLE"

    /**
     * Lifts totalCnt and sessionId out of extra and copies isDefaultSpace into isDefault.
     * Timestamps, creator, modifier, id and type are dropped.
     */
    fun toSimpleSpaceInfo(): SimpleSpaceInfo {
        return SimpleSpaceInfo(
            spaceId = spaceId,
            name = name,
            description = description,
            totalCnt = extra.totalCnt,
            sessionId = extra.sessionId,
            isDefault = isDefaultSpace,
        )
    }
}
