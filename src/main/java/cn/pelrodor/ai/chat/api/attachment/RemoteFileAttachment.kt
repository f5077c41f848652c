/*
 * Attachment pointing at a remote file by URL, with an id, an optional ossPath and a FileInfo that
 * defaults to an empty name, zero size and empty type. It parcels the three strings and then the
 * FileInfo fields, and the CREATOR reads them back by position in that order.
 */
package cn.pelrodor.ai.chat.api.attachment

import android.os.Parcel
import android.os.Parcelable

/**
 * 远程文件附件类
 */
data class RemoteFileAttachment(
    override val fileUrl: String,
    override var fileId: String = "",
    override var ossPath: String? = "",
    override val fileInfo: FileInfo = FileInfo("", 0, "")
) : Attachment(fileId=fileId, fileUrl=fileUrl, ossPath=ossPath, fileInfo=fileInfo), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fileUrl)
        dest.writeString(fileId)
        dest.writeString(ossPath)
        fileInfo.writeToParcel(dest, flags)
    }

    override fun toString(): String {
        return "RemoteFileAttachment(fileUrl=$fileUrl, fileId=$fileId, ossPath=$ossPath, fileInfo=$fileInfo)"
    }

    companion object CREATOR : Parcelable.Creator<RemoteFileAttachment> {
        override fun createFromParcel(parcel: Parcel): RemoteFileAttachment {
            // Arguments are positional and match the write order; ossPath may come back null,
            // while fileUrl and fileId must be non-null or the assertion throws.
            return RemoteFileAttachment(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                FileInfo.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<RemoteFileAttachment?> {
            return arrayOfNulls(size)
        }
    }
}
