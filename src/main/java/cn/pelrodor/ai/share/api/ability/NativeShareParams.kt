/*
 * Carries share parameters that Gson can fill from JSON keys and that Android can pass between
 * components as a Parcel. writeToParcel writes the fields in constructor order, and CREATOR reads
 * them back in that same order, so both lists must change together.
 */
package cn.pelrodor.ai.share.api.ability

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * imageBase64 has no SerializedName, so Gson matches it by its field name; every parameter has a
 * default, so a no-argument constructor also exists.
 */
data class NativeShareParams(
    @SerializedName("type")
    var type: Int = 0,
    @SerializedName("title")
    var title: String = "",
    @SerializedName("content")
    var content: String = "",
    var imageBase64: String = "",
    @SerializedName("images")
    val imageUrls: MutableList<String> = mutableListOf(),
    @SerializedName("url")
    var url: String = "",

    @SerializedName("id")
    val id: String = "",
    @SerializedName("isContainImage")
    val isContainImage: Boolean = true,
    @SerializedName("enableSave")
    val enableSave: Boolean = false,
    @SerializedName("enableRedraw")
    val enableRedraw: Boolean = false,
    @SerializedName("enableDelete")
    val enableDelete: Boolean = false,
    @SerializedName("enableReport")
    val enableReport: Boolean = false,
    @SerializedName("downloadUrl")
    val downloadUrl: String? = null,
    @SerializedName("isBgDim")
    val isBgDim: Boolean = false,
) : Parcelable {

    /**
     * Returns 0 since no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeString(title)
        dest.writeString(content)
        dest.writeString(imageBase64)
        dest.writeStringList(imageUrls)
        dest.writeString(url)
        dest.writeString(id)
        // Booleans travel as 1 or 0 integers, because there is no direct boolean write here.
        dest.writeInt(if (isContainImage) 1 else 0)
        dest.writeInt(if (enableSave) 1 else 0)
        dest.writeInt(if (enableRedraw) 1 else 0)
        dest.writeInt(if (enableDelete) 1 else 0)
        dest.writeInt(if (enableReport) 1 else 0)
        // downloadUrl is the only nullable field; it is written and read back without a null
        // check.
        dest.writeString(downloadUrl)
        dest.writeInt(if (isBgDim) 1 else 0)
    }

    /**
     * Android looks up this companion by the name CREATOR to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<NativeShareParams> {
        override fun createFromParcel(parcel: Parcel): NativeShareParams {
            // Each !! throws if a non-null string or list reads back as null, and each readInt()
            // != 0 turns a stored 1 into true.
            return NativeShareParams(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        /**
         * Returns an array of the requested size with all slots null.
         */
        override fun newArray(size: Int): Array<NativeShareParams?> {
            return arrayOfNulls(size)
        }
    }
}
