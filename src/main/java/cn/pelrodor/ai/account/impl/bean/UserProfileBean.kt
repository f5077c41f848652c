/*
 * Holds a user's nickname, avatar URL and uid, mapped from JSON by Gson's serialized names and
 * passed between components as a Parcelable. writeToParcel writes the three strings in field order
 * and ParcelCreator reads them back in that same order, so both must change together.
 */
package cn.pelrodor.ai.account.impl.bean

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

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(nickname)
            writeString(avatarUrl)
            writeString(userId)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserProfileBean> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<UserProfileBean> {
        override fun createFromParcel(parcel: Parcel): UserProfileBean =
            UserProfileBean(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        override fun newArray(size: Int): Array<UserProfileBean?> = arrayOfNulls(size)
    }
}
