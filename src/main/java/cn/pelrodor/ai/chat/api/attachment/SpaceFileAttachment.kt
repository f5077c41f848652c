/*
 * Describes a file stored in a space as a Parcelable attachment. It passes ossPath to the base
 * class and builds its file info from the name and type with size 0. writeToParcel writes five
 * strings, and the creator reads them back in that same order.
 */
package cn.pelrodor.ai.chat.api.attachment

import android.os.Parcel
import android.os.Parcelable

data class SpaceFileAttachment(
    val spaceId: String,
    val fileName: String,
    val fileType: String,
    override var ossPath: String? = "",
    override var fileId: String = "",
) : Attachment(
    ossPath = ossPath,
    fileInfo = FileInfo(fileName, 0, fileType)
) {
    class SpaceFileAttachmentCreator: Parcelable.Creator<SpaceFileAttachment> {
        /**
         * Fields must be read in exactly the order writeToParcel writes them, and ossPath is the
         * one value allowed to come back null.
         */
        override fun createFromParcel(source: Parcel): SpaceFileAttachment =
            SpaceFileAttachment(
                spaceId = source.readString()!!,
                fileName = source.readString()!!,
                fileType = source.readString()!!,
                ossPath = source.readString(),
                fileId = source.readString()!!,
            )

        override fun newArray(size: Int): Array<SpaceFileAttachment?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String = fileInfo.toString()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(spaceId)
        dest.writeString(fileName)
        dest.writeString(fileType)
        dest.writeString(ossPath)
        dest.writeString(fileId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpaceFileAttachment> = SpaceFileAttachmentCreator()
    }
}
