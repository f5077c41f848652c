/*
 * Placeholder attachment holding only a name and a type, which it passes to the base as
 * FileInfo(name, 0, type), so its size is zero. It parcels the two strings in order, and
 * attachmentType returns null for it.
 */
package cn.pelrodor.ai.chat.api.attachment

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class DummyAttachment(
    @Keep val fileName: String,
    @Keep val fileType: String
) : Attachment(fileInfo = FileInfo(fileName, 0, fileType)) {
    companion object CREATOR : Parcelable.Creator<DummyAttachment> {
        override fun createFromParcel(parcel: Parcel): DummyAttachment {
            return DummyAttachment(parcel)
        }

        override fun newArray(size: Int): Array<DummyAttachment?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Each !! throws if the parcel holds a null string.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    /**
     * Leaves out fileType.
     */
    override fun toString(): String {
        return "DummyAttachment(fileName='$fileName')"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fileName)
        dest.writeString(fileType)
    }
}
