/*
 * Carries per-space extra data that Gson reads from the JSON keys named in @SerializedName, and
 * flattens it into a Parcel for passing between Android components. writeToParcel writes six
 * values in a fixed order, and Creator reads them back in that same order, so the two must be
 * changed together.
 */
package cn.pelrodor.ai.spaces.impl.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class SpaceExtraBean(
    @SerializedName("readed") val readed: Boolean,
    @SerializedName("image") val image: String,
    @SerializedName("sessionId") val sessionId: String? = null,
    @SerializedName("totalCnt") val totalCnt: Int,
    @SerializedName("pageIndexV1") val pageIndexV1: String? = null,
    @SerializedName("pageIndexV1Progress") val pageIndexV1Progress: String? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // readed goes out as the int 1 or 0, and createFromParcel turns any non-zero int back into
        // true, so 1 gives true and 0 gives false.
        dest.writeInt(if (readed) 1 else 0)
        dest.writeString(image)
        dest.writeString(sessionId)
        dest.writeInt(totalCnt)
        dest.writeString(pageIndexV1)
        dest.writeString(pageIndexV1Progress)
    }

    class Creator : Parcelable.Creator<SpaceExtraBean> {
        override fun createFromParcel(parcel: Parcel): SpaceExtraBean {
            return SpaceExtraBean(
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SpaceExtraBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpaceExtraBean> = Creator()
    }
}
