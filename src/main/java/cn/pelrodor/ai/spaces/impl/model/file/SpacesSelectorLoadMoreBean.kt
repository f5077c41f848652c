/*
 * Holds paging state for one space (next page, page size, total count and whether more pages
 * remain) and passes it between components as a Parcelable.
 */
package cn.pelrodor.ai.spaces.impl.model.file

import android.os.Parcel
import android.os.Parcelable

/**
 * With defaults, paging starts at page 1 with 2 items per page, totalCnt -1 and hasMore false;
 * nextPage and hasMore are var so callers can advance them in place.
 */
data class SpacesSelectorLoadMoreBean(
    val spaceId: String,
    var nextPage: Int = 1,
    val pageSize: Int = 2,
    val totalCnt: Int = -1,
    var hasMore: Boolean = false
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(spaceId)
        dest.writeInt(nextPage)
        dest.writeInt(pageSize)
        dest.writeInt(totalCnt)
        // The Boolean is written as an int, 1 for true and 0 for false; createFromParcel takes any
        // nonzero int as true.
        dest.writeInt(if (hasMore) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SpacesSelectorLoadMoreBean> {
            override fun createFromParcel(parcel: Parcel) = SpacesSelectorLoadMoreBean(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<SpacesSelectorLoadMoreBean?> {
                return arrayOfNulls(size)
            }
        }
    }

}
