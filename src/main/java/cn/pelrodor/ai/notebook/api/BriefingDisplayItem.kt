/*
 * Parcelable model of one briefing and its reference sources, serialized by hand. writeToParcel
 * and createFromParcel must keep the same order: five strings, unread as an int, markdownUrl, the
 * source count and then each source, and finally addStatus. Sources are nested through
 * BriefingRefSource's own writer and CREATOR, so a layout change in either class breaks reading in
 * the other.
 */
package cn.pelrodor.ai.notebook.api

import android.os.Parcel
import android.os.Parcelable

data class BriefingDisplayItem(
    val briefingId: String,
    val title: String,
    val knowledgeName: String,
    val knowledgeId: String,
    val gmtCreate: String,
    val unread: Boolean,
    val markdownUrl: String,
    val refSources: List<BriefingRefSource>,
    val addStatus: String = "",
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(briefingId)
        dest.writeString(title)
        dest.writeString(knowledgeName)
        dest.writeString(knowledgeId)
        dest.writeString(gmtCreate)
        // Stored as 1 or 0; createFromParcel treats any non-zero value as true.
        dest.writeInt(if (unread) 1 else 0)
        dest.writeString(markdownUrl)
        // The count goes first so the reader knows how many sources follow; an empty list writes
        // just 0.
        dest.writeInt(refSources.size)
        for (refSource in refSources) {
            refSource.writeToParcel(dest, flags)
        }
        dest.writeString(addStatus)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BriefingDisplayItem> = BriefingDisplayItemCreator()
    }

    class BriefingDisplayItemCreator : Parcelable.Creator<BriefingDisplayItem> {
        override fun createFromParcel(parcel: Parcel): BriefingDisplayItem {
            val briefingId = parcel.readString()
            val title = parcel.readString()
            val knowledgeName = parcel.readString()
            val knowledgeId = parcel.readString()
            val gmtCreate = parcel.readString()
            val unread = parcel.readInt() != 0
            val markdownUrl = parcel.readString()
            val refSourceCount = parcel.readInt()
            val refSources = ArrayList<BriefingRefSource>(refSourceCount)
            for (i in 0 until refSourceCount) {
                refSources.add(BriefingRefSource.CREATOR.createFromParcel(parcel))
            }
            val addStatus = parcel.readString()
            return BriefingDisplayItem(
                briefingId!!,
                title!!,
                knowledgeName!!,
                knowledgeId!!,
                gmtCreate!!,
                unread,
                markdownUrl!!,
                refSources,
                addStatus!!,
            )
        }

        override fun newArray(size: Int): Array<BriefingDisplayItem?> = arrayOfNulls(size)
    }
}
