/*
 * Carries the metadata of one file held in object storage: Gson fills it from JSON by the
 * serialized names, and Android passes it between components as a Parcelable. The parcel methods
 * and the nested Creator form a matched write and read pair over one fixed field order.
 */
package cn.pelrodor.ai.spaces.impl.model.file

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SpaceFileOssBean(
    @SerializedName("fileName") val fileName: String?,
    @SerializedName("fileSize") val fileSize: Long,
    @SerializedName("fileType") val fileType: String?,
    @SerializedName("collectionCode") val collectionCode: String?,
    @SerializedName("contentId") val contentId: String?,
    @SerializedName("ossPath") val ossPath: String?,
    @SerializedName("sourceUrl") val sourceUrl: String?,
    @SerializedName("downloadUrl") val downloadUrl: String?,
    @SerializedName("downloadPath") val downloadPath: String?
) : Parcelable {

    /**
     * Copies only the naming and location fields; fileSize, collectionCode and contentId are left
     * out of the extra.
     */
    fun toUpdateFileExtra(): SpaceUpdateFileExtra {
        return SpaceUpdateFileExtra(
            fileName = fileName,
            fileType = fileType,
            ossPath = ossPath,
            sourceUrl = sourceUrl,
            downloadUrl = downloadUrl,
            downloadPath = downloadPath
        )
    }

    /**
     * The nine values go out in this order, and createFromParcel reads them back in the same
     * order, so any field change must update both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fileName)
        parcel.writeLong(fileSize)
        parcel.writeString(fileType)
        parcel.writeString(collectionCode)
        parcel.writeString(contentId)
        parcel.writeString(ossPath)
        parcel.writeString(sourceUrl)
        parcel.writeString(downloadUrl)
        parcel.writeString(downloadPath)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SpaceFileOssBean> {
        override fun createFromParcel(parcel: Parcel): SpaceFileOssBean {
            return SpaceFileOssBean(
                parcel.readString(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SpaceFileOssBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpaceFileOssBean> = Creator()
    }
}
