/*
 * Describes one supported file kind (its extension, icon and size limit), read from JSON through
 * Gson field names and passed between Android components as a Parcelable. writeToParcel and
 * CREATOR must keep the same field order: string, string, int.
 */
package cn.pelrodor.ai.config.api.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SupportType(

    @SerializedName("fileExt")
    val fileExt: String = "",

    @SerializedName("icon")
    val icon: String = "",

    @SerializedName("maxSize")
    val maxSize: Int = -1,
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fileExt)
        dest.writeString(icon)
        dest.writeInt(maxSize)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SupportType> {
            override fun createFromParcel(parcel: Parcel): SupportType {
                // The non-null assertions throw if a string was written as null; because both
                // fields are non-null here, a parcel from writeToParcel always reads back.
                return SupportType(parcel.readString()!!, parcel.readString()!!, parcel.readInt())
            }

            override fun newArray(size: Int): Array<SupportType?> {
                return arrayOfNulls(size)
            }
        }
    }
}
