/*
 * Describes a user by nickname, avatar and uid, filled from JSON by Gson and passed between
 * Android components as a Parcelable.
 */
package cn.pelrodor.ai.content.api.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UserProfileBean(
    @SerializedName("nickname")
    val nickname: String,
    @SerializedName("avatar")
    val avatarUrl: String,
    @SerializedName("uid")
    val userId: String = ""
) : Parcelable {

    /**
     * Reads the three strings in the same order writeToParcel writes them; a null string fails the
     * !! check and throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nickname)
        parcel.writeString(avatarUrl)
        parcel.writeString(userId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * It is named CREATOR so that Android's parcel code can find it when rebuilding instances.
     */
    companion object CREATOR : Parcelable.Creator<UserProfileBean> {
        override fun createFromParcel(parcel: Parcel): UserProfileBean {
            return UserProfileBean(parcel)
        }

        override fun newArray(size: Int): Array<UserProfileBean?> {
            return arrayOfNulls(size)
        }
    }
}
