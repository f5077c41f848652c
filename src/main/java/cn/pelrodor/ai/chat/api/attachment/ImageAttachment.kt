/*
 * Base image attachment holding a Uri and a FileInfo. It parcels the Uri first and then the
 * FileInfo fields, and its CREATOR reads them in that order. Being open, it is extended by the
 * @Parcelize image subclasses, which get their own generated parceling.
 */
package cn.pelrodor.ai.chat.api.attachment

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

// 图片附件
open class ImageAttachment(open val uri: Uri, override val fileInfo: FileInfo): Attachment(fileInfo = fileInfo), Parcelable  {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(uri, flags)
        fileInfo.writeToParcel(dest, flags)
    }

    override fun toString(): String {
        return "$fileInfo"
    }

    companion object CREATOR : Parcelable.Creator<ImageAttachment> {
        override fun createFromParcel(parcel: Parcel): ImageAttachment {
            val uri = parcel.readParcelable<Uri>(ImageAttachment::class.java.classLoader)
            val fileInfo = FileInfo.createFromParcel(parcel)
            // A null Uri read from the parcel makes this assertion throw.
            return ImageAttachment(uri!!, fileInfo)
        }

        override fun newArray(size: Int): Array<ImageAttachment?> {
            return arrayOfNulls(size)
        }
    }
}
