/*
 * Holds one file record, filled from JSON through the Gson serialized names, and passes it between
 * Android components as a Parcelable. writeToParcel writes the fields in a fixed order and CREATOR
 * reads them back in that same order, so the two must always change together. Every field is
 * nullable and defaults to null.
 */
package cn.pelrodor.ai.spaces.impl.model.file

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SpaceUpdateFileBean(
    @SerializedName("last_create")
    val lastCreate: Long? = null,
    @SerializedName("fileName")
    val fileName: String? = null,
    @SerializedName("fileType")
    val fileType: String? = null,
    @SerializedName("ossPath")
    val ossPath: String? = null,
    @SerializedName("sourceUrl")
    val sourceUrl: String? = null,
    @SerializedName("fileId")
    val fileId: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("contentType")
    val contentType: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A Long has no null form in a Parcel, so a 0/1 int flag goes first: for lastCreate = 1700
        // the parcel holds 1 then 1700, and for null it holds only 0.
        if (lastCreate == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(lastCreate)
        }
        dest.writeString(fileName)
        dest.writeString(fileType)
        dest.writeString(ossPath)
        dest.writeString(sourceUrl)
        dest.writeString(fileId)
        dest.writeString(status)
        dest.writeString(contentType)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpaceUpdateFileBean> = object : Parcelable.Creator<SpaceUpdateFileBean> {
            override fun createFromParcel(parcel: Parcel): SpaceUpdateFileBean {
                // Reads the flag first and reads the long only when the flag isn't 0, then reads
                // the seven strings in the order writeToParcel wrote them.
                return SpaceUpdateFileBean(
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<SpaceUpdateFileBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
