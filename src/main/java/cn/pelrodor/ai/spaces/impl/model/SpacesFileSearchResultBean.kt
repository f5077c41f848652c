/*
 * Pairs a space with the files found in it, read from the JSON keys collection and contents, and
 * parcels both. The space is written first by its own writeToParcel, then a count, then each file.
 * Creator reads them back in the same order.
 */
package cn.pelrodor.ai.spaces.impl.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

import cn.pelrodor.ai.spaces.impl.model.file.SpaceFileBean

import com.google.gson.annotations.SerializedName

data class SpacesFileSearchResultBean(
    @SerializedName("collection")
    val spaceInfo: SpaceBean,
    @SerializedName("contents")
    val files: List<SpaceFileBean>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        spaceInfo.writeToParcel(dest, flags)
        dest.writeInt(files.size)
        files.forEach { it.writeToParcel(dest, flags) }
    }

    class Creator : Parcelable.Creator<SpacesFileSearchResultBean> {
        override fun createFromParcel(parcel: Parcel): SpacesFileSearchResultBean {
            return SpacesFileSearchResultBean(
                spaceInfo = parcelableCreator<SpaceBean>().createFromParcel(parcel),
                files = ArrayList<SpaceFileBean>().apply {
                    // The count written first sets how many files are read: a list of 3 files
                    // writes 3 and reads 3 records back, and an empty list writes 0 and reads
                    // none.
                    repeat(parcel.readInt()) {
                        add(SpaceFileBean.CREATOR.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<SpacesFileSearchResultBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpacesFileSearchResultBean> = Creator()
    }
}
