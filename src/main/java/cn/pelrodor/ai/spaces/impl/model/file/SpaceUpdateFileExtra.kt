/*
 * Carries a file's name, type, ossPath, source URL and download fields, filled from JSON through
 * the Gson serialized names and passed between components as a Parcelable. The six strings are
 * written and read in one shared order, so adding or moving a field means changing both
 * writeToParcel and CREATOR.
 */
package cn.pelrodor.ai.spaces.impl.model.file

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SpaceUpdateFileExtra(
    @SerializedName("fileName")
    val fileName: String?,
    @SerializedName("fileType")
    var fileType: String?,
    @SerializedName("ossPath")
    val ossPath: String?,
    @SerializedName("sourceUrl")
    var sourceUrl: String? = null,
    @SerializedName("downloadUrl")
    val downloadUrl: String?,
    @SerializedName("downloadPath")
    val downloadPath: String?
) : Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    /**
     * No null flag is needed here, because writeString accepts null and readString returns it, so
     * each field round-trips as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fileName)
        dest.writeString(fileType)
        dest.writeString(ossPath)
        dest.writeString(sourceUrl)
        dest.writeString(downloadUrl)
        dest.writeString(downloadPath)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SpaceUpdateFileExtra> {
            // Arguments are positional and must follow writeToParcel's order; all six are passed,
            // so sourceUrl's default is not used.
            override fun createFromParcel(parcel: Parcel) = SpaceUpdateFileExtra(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<SpaceUpdateFileExtra?> {
                return arrayOfNulls(size)
            }
        }
    }
}
