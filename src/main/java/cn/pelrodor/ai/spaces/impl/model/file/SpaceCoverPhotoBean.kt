/*
 * Links a content id to a cover image URL. Gson reads it from JSON, and it is passed between
 * components as a Parcel of two strings, contentId first and then coverUrl.
 */
package cn.pelrodor.ai.spaces.impl.model.file

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class SpaceCoverPhotoBean(
    @SerializedName("contentId") val contentId: String,
    @SerializedName("coverUrl") val coverUrl: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(contentId)
        dest.writeString(coverUrl)
    }

    class Creator : Parcelable.Creator<SpaceCoverPhotoBean> {
        override fun createFromParcel(parcel: Parcel): SpaceCoverPhotoBean {
            // Both fields are non-null when written, so the !! checks hold for parcels made by
            // writeToParcel. The read order must match the write order.
            return SpaceCoverPhotoBean(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SpaceCoverPhotoBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpaceCoverPhotoBean> = Creator()
    }
}
