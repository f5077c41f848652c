/*
 * Parcelable pair of title and url, written in that order. BriefingDisplayItem nests it by calling
 * writeToParcel directly and reading back through CREATOR, so no class marker precedes it in the
 * parcel.
 */
package cn.pelrodor.ai.notebook.api

import android.os.Parcel
import android.os.Parcelable

data class BriefingRefSource(
    val title: String,
    val url: String,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BriefingRefSource> = BriefingRefSourceCreator()
    }

    class BriefingRefSourceCreator : Parcelable.Creator<BriefingRefSource> {
        override fun createFromParcel(parcel: Parcel): BriefingRefSource {
            // Kotlin evaluates arguments left to right, so the first read fills title; each !!
            // throws on a null string.
            return BriefingRefSource(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<BriefingRefSource?> = arrayOfNulls(size)
    }
}
