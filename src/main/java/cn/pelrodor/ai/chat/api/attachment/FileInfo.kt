/*
 * Holds a file's name, size, type and optional Uri, and flattens them into a Parcel as string,
 * long, string, Parcelable; createFromParcel reads the same four values in the same order. The
 * attachment classes call these two methods directly to embed a FileInfo inside their own parcels.
 */
package cn.pelrodor.ai.chat.api.attachment

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class FileInfo(
    val fileName: String,
    val fileSize: Long,
    val fileType: String,
    val uri: Uri? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fileName)
        dest.writeLong(fileSize)
        dest.writeString(fileType)
        // 使用writeParcelable来写入Uri类型
        dest.writeParcelable(uri, flags)
    }

    companion object CREATOR : Parcelable.Creator<FileInfo> {
        override fun createFromParcel(parcel: Parcel): FileInfo {
            // fileName and fileType are asserted non-null on read, while a null uri written by
            // writeParcelable comes back as null.
            return FileInfo(
                fileName = parcel.readString()!!,
                fileSize = parcel.readLong(),
                fileType = parcel.readString()!!,
                uri = parcel.readParcelable(FileInfo::class.java.classLoader),
            )
        }

        override fun newArray(size: Int): Array<FileInfo?> {
            return arrayOfNulls(size)
        }
    }
}
