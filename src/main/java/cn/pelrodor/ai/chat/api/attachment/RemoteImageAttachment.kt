/*
 * Image attachment referenced only by URL and an optional ossPath, with no FileInfo of its own; it
 * parcels just those two strings, URL first.
 */
package cn.pelrodor.ai.chat.api.attachment

import android.os.Parcel
import android.os.Parcelable

// 远程图片附件
data class RemoteImageAttachment(
    override val fileUrl: String,
    override var ossPath: String? = "",
) : Attachment(fileUrl = fileUrl, ossPath = ossPath), Parcelable  {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fileUrl)
        dest.writeString(ossPath)
    }

    override fun toString(): String {
        return "RemoteImageAttachment(fileUrl=$fileUrl, ossPath=$ossPath)"
    }

    companion object CREATOR : Parcelable.Creator<RemoteImageAttachment> {
        override fun createFromParcel(parcel: Parcel): RemoteImageAttachment {
            // Reads back in write order; a null ossPath stays null, but a null fileUrl throws at
            // the non-null assertion.
            return RemoteImageAttachment(
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<RemoteImageAttachment?> {
            return arrayOfNulls(size)
        }
    }
}
