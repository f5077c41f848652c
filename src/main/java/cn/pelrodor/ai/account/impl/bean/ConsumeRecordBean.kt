/*
 * Holds one consumption record that Gson fills through the SerializedName keys, and that Android
 * components pass between them as a Parcelable.
 */
package cn.pelrodor.ai.account.impl.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ConsumeRecordBean(
    @SerializedName("consumeName")
    val consumeName: String = "",
    @SerializedName("consumeTime")
    val consumeTime: String = "",
    @SerializedName("token")
    val token: String = "",
    @SerializedName("points")
    val points: Int = 0,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is three strings and then points. createFromParcel must read in this same
     * order, and changing one without the other misaligns every field after it, including fields
     * of the enclosing UserBenefitBean.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(consumeName)
            writeString(consumeTime)
            writeString(token)
            writeInt(points)
        }
    }

    companion object CREATOR : Parcelable.Creator<ConsumeRecordBean> {
        override fun createFromParcel(parcel: Parcel): ConsumeRecordBean {
            // Each readString result is asserted non-null, so a parcel holding a null string at
            // any of these positions throws NullPointerException.
            return ConsumeRecordBean(
                consumeName = parcel.readString()!!,
                consumeTime = parcel.readString()!!,
                token = parcel.readString()!!,
                points = parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<ConsumeRecordBean?> {
            return arrayOfNulls(size)
        }
    }
}
