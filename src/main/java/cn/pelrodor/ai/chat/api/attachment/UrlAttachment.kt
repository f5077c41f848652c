/*
 * Wraps a web URL as an attachment, handing it to the base class as the file URL. It parcels it as
 * the URL string followed by the file info's own fields.
 */
package cn.pelrodor.ai.chat.api.attachment

import android.os.Parcel
import android.os.Parcelable

data class UrlAttachment(
    val webUrl: String,
    override val fileInfo: FileInfo = FileInfo("", 0, ""),
) : Attachment(fileUrl = webUrl, fileInfo = fileInfo) {
    class UrlAttachmentCreator: Parcelable.Creator<UrlAttachment> {
        /**
         * Reads the URL first, then lets the FileInfo creator consume the rest, mirroring the
         * order in writeToParcel.
         */
        override fun createFromParcel(source: Parcel): UrlAttachment =
            UrlAttachment(
                webUrl = source.readString()!!,
                fileInfo = FileInfo.CREATOR.createFromParcel(source),
            )

        override fun newArray(size: Int): Array<UrlAttachment?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(webUrl)
        fileInfo.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UrlAttachment> = UrlAttachmentCreator()
    }
}
