/*
 * Holds a file count and a file list that Gson fills from fileCount and fileList. The setters are
 * private, so code outside this class can read the values but cannot assign them.
 */
package cn.pelrodor.ai.spaces.impl.model.file

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class NewSpaceFileResponse : Parcelable {

    @SerializedName("fileCount")
    var fileCount: Int = 0
        private set

    @SerializedName("fileList")
    var fileList: List<SpaceFileBean>? = null
        private set

    override fun describeContents() = 0

    // Only a marker is parceled; the field values are not written.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class Creator : Parcelable.Creator<NewSpaceFileResponse> {
        override fun createFromParcel(parcel: Parcel): NewSpaceFileResponse {
            // Reading the single marker int moves the parcel position past this object. The
            // returned object keeps its defaults, fileCount 0 and fileList null.
            parcel.readInt()
            return NewSpaceFileResponse()
        }

        override fun newArray(size: Int): Array<NewSpaceFileResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewSpaceFileResponse> = Creator()
    }
}
