/*
 * A discover category read from JSON through Gson field names, which can also be passed through a
 * Parcel.
 */
package cn.pelrodor.ai.config.api.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DiscoverCategory(
    @SerializedName("key") val key: String,
    @SerializedName("label") val label: String,
    @SerializedName("icon") val icon: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(key)
        out.writeString(label)
        out.writeString(icon)
    }

    /**
     * Reads fields in the order writeToParcel writes them: key, label, icon. A null key or label
     * throws NullPointerException, while icon may be null.
     */
    class CategoryCreator : Parcelable.Creator<DiscoverCategory> {
        override fun createFromParcel(parcel: Parcel): DiscoverCategory {
            return DiscoverCategory(
                parcel.readString()!!, parcel.readString()!!, parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DiscoverCategory?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DiscoverCategory> = CategoryCreator()
    }
}
