/*
 * A category entry with a key, a label and an optional icon, read from JSON through Gson and
 * passed between Android components as a Parcelable. writeToParcel writes the three strings in
 * order, Creator reads them back in that same order, and CREATOR exposes that Creator to the
 * framework.
 */
package cn.pelrodor.ai.config.api.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CommunityCategory(
    @SerializedName("key") val key: String,
    @SerializedName("label") val label: String,
    @SerializedName("icon") val icon: String? = null
) : Parcelable {

    /**
     * The write order must match the read order in createFromParcel, since parcel fields are read
     * by position and not by name.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(label)
        dest.writeString(icon)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<CommunityCategory> {
        /**
         * If key or label comes back null, the !! throws a NullPointerException; icon may be null.
         */
        override fun createFromParcel(parcel: Parcel) = CommunityCategory(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<CommunityCategory>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommunityCategory> = Creator()
    }
}
