/*
 * Parcelable limits for picking files: allowed extensions and a maximum item count, which defaults
 * to one. writeToParcel and the private parcel constructor must keep the same order, the extension
 * list first and then the count.
 */
package cn.pelrodor.ai.chat.api.attachment

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class AcceptFileTypes(
    val fileExtensions: List<String> = emptyList(),
    val maxItemCount: Int = 1
) : Parcelable {

    /**
     * Android's parcel code finds the creator through this CREATOR name.
     */
    companion object CREATOR : Parcelable.Creator<AcceptFileTypes> {
        override fun createFromParcel(parcel: Parcel): AcceptFileTypes {
            return AcceptFileTypes(parcel)
        }

        override fun newArray(size: Int): Array<AcceptFileTypes?> {
            return arrayOfNulls(size)
        }
    }

    private constructor(parcel: Parcel) : this(parcel.createStringArrayList(), parcel.readInt())

    override fun describeContents(): Int {
        return 0

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(fileExtensions)
        dest.writeInt(maxItemCount)
    }
}
