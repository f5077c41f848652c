/*
 * Describes upload limits parsed by Gson: an upload count, byte caps per file kind, allowed types
 * and per-type extension lists. Its Parcelable code writes the fields to a Parcel in declaration
 * order and reads them back in that same order. A nullable size is stored as an int flag, 0 for
 * null or 1 followed by the long. The nested TypeSupportedExtensions list is stored as a count
 * followed by each element.
 */
package cn.pelrodor.ai.config.api.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UploadConfig(
    @SerializedName("maxUploadSize")
    val maxUploadSize: Int = 0,
    @SerializedName("maxFileSize")
    val maxFileSize: Long? = 20 * 1024 * 1024,
    @SerializedName("maxTxtFileSize")
    val maxTxtFileSize: Long? = 200 * 1024,
    @SerializedName("maxXlsxFileSize")
    val maxXlsxFileSize: Long? = 50 * 1024,
    @SerializedName("maxImageSize")
    val maxImageSize: Long? = 20 * 1024 * 1024,
    @SerializedName("fileTypes")
    val fileTypes: List<String> = emptyList(),
    @SerializedName("fileExtensions")
    val fileExtensions: List<TypeSupportedExtensions> = emptyList(),
) : Parcelable {
    /**
     * Each nullable size reads a flag int first and reads a long only when the flag is nonzero, so
     * null takes a single int.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.createStringArrayList()!!,
        mutableListOf<TypeSupportedExtensions>().apply {
            // The count written by writeToParcel decides how many elements are decoded; a count of
            // 0 yields an empty list.
            repeat(parcel.readInt()) {
                add(
                    TypeSupportedExtensions.CREATOR.createFromParcel(
                        parcel
                    )
                )
            }
        }
    )

    /**
     * Any change to this order or encoding must be mirrored in the Parcel constructor, or every
     * later field is read from the wrong offset.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(maxUploadSize)
        // For example, a null maxFileSize writes only 0, while 204800 writes 1 and then 204800L.
        if (maxFileSize == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(maxFileSize)
        }
        if (maxTxtFileSize == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(maxTxtFileSize)
        }
        if (maxXlsxFileSize == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(maxXlsxFileSize)
        }
        if (maxImageSize == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(maxImageSize)
        }
        parcel.writeStringList(fileTypes)
        // A count prefix precedes the elements because each one is written inline with no separate
        // length.
        parcel.writeInt(fileExtensions.size)
        fileExtensions.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UploadConfig> {
        override fun createFromParcel(parcel: Parcel): UploadConfig {
            return UploadConfig(parcel)
        }

        override fun newArray(size: Int): Array<UploadConfig?> {
            return arrayOfNulls(size)
        }
    }

}
