/*
 * Pairs a type string with its list of extensions; Gson reads the list from the JSON key
 * "extensions". The class also implements Parcelable, so it can be written to a Parcel field by
 * field and rebuilt from one.
 */
package cn.pelrodor.ai.config.api.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TypeSupportedExtensions(
    @SerializedName("type")
    val type: String = "",
    @SerializedName("extensions")
    val supportTypes: List<String> = emptyList()
) : Parcelable {

    /**
     * Reads fields in the order writeToParcel wrote them; the !! throws if either value comes back
     * null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.createStringArrayList()!!
    )

    /**
     * Writes type, then the list; this order is the format the Parcel constructor expects.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeStringList(supportTypes)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TypeSupportedExtensions> {
        override fun createFromParcel(parcel: Parcel): TypeSupportedExtensions {
            return TypeSupportedExtensions(parcel)
        }

        override fun newArray(size: Int): Array<TypeSupportedExtensions?> {
            return arrayOfNulls(size)
        }
    }

}
