/*
 * File attachment holding a Uri and file info, parcelled by hand. writeToParcel writes the Uri and
 * then the FileInfo inline, and the private constructor reads them back in that same order.
 */
package cn.pelrodor.ai.chat.api.attachment

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class CodeFileAttachment(
    val fileUri: Uri,
    override val fileInfo: FileInfo
) : Attachment(fileInfo = fileInfo) {

    companion object CREATOR : Parcelable.Creator<CodeFileAttachment> {
        override fun createFromParcel(parcel: Parcel): CodeFileAttachment {
            return CodeFileAttachment(parcel)
        }

        override fun newArray(size: Int): Array<CodeFileAttachment?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads with this class's loader; the !! throws if a null Uri was written.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readParcelable(CodeFileAttachment::class.java.classLoader)!!,
        FileInfo.CREATOR.createFromParcel(parcel)
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Replaces the data-class string with just the file info.
     */
    override fun toString(): String {
        return fileInfo.toString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(fileUri, flags)
        fileInfo.writeToParcel(dest,flags)
    }
}
