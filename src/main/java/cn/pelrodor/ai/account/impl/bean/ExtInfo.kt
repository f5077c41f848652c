/*
 * Holds two strings of extra account information that Gson fills, and that parcels carry nested
 * inside UserBenefitBean.
 */
package cn.pelrodor.ai.account.impl.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ExtInfo (
    @SerializedName("lastFreeUpdateTime")
    val lastFreeUpdateTime: String = "",
    @SerializedName("freeSubscriptionCode")
    val freeSubscriptionCode: String = "",
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes two strings in a fixed order. UserBenefitBean calls this and createFromParcel
     * directly on its own Parcel, so both sides must handle exactly these two values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(lastFreeUpdateTime)
            writeString(freeSubscriptionCode)
        }
    }

    companion object CREATOR : Parcelable.Creator<ExtInfo> {
        override fun createFromParcel(parcel: Parcel): ExtInfo {
            return ExtInfo(
                lastFreeUpdateTime = parcel.readString()!!,
                freeSubscriptionCode = parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<ExtInfo?> {
            return arrayOfNulls(size)
        }
    }

}
