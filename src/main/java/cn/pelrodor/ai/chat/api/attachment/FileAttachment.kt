/*
 * Pairs a local file Uri with its FileInfo and parcels them in a fixed order. writeToParcel writes
 * the Uri and then the FileInfo fields, and the CREATOR reads them back in that same order, so the
 * two methods must change together.
 */
package cn.pelrodor.ai.chat.api.attachment

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * 文件附件类，保存本地文件URI和FileInfo
 * 支持Parcelable接口
 */
data class FileAttachment(
    val fileUri: Uri,
    override val fileInfo: FileInfo,
): Attachment(fileInfo=fileInfo), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel,flags: Int) {
        dest.writeParcelable(fileUri, flags)
        fileInfo.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<FileAttachment> {
        override fun createFromParcel(parcel: Parcel): FileAttachment? {
            // The Uri must have been written non-null; a null read throws here instead of yielding
            // an attachment without a file.
            val fileUri = parcel.readParcelable<Uri>(FileAttachment::class.java.classLoader)!!
            val fileInfo = FileInfo.createFromParcel(parcel)
            return FileAttachment(fileUri, fileInfo)
        }

        override fun newArray(size: Int): Array<FileAttachment?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        return "$fileInfo"
    }
}
