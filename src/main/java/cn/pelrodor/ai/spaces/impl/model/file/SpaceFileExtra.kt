/*
 * Holds the extra attributes of a space file, such as its type, storage paths, download locations,
 * upload status and recommended questions. It is written inside SpaceFileBean's parcel rather than
 * as a separate object. Status is its only mutable field and is changed through updateStatus with
 * IUploadItem.Status values.
 */
package cn.pelrodor.ai.spaces.impl.model.file

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import cn.pelrodor.ai.spaces.impl.ui.binder.IUploadItem
import com.google.gson.annotations.SerializedName

@Keep
data class SpaceFileExtra (

    @SerializedName("recommendQuestions")
    val recommendQuestions: List<String>? = emptyList(),

    @SerializedName("fileType")
    val fileType: String,

    @SerializedName("coverPhotoUrl")
    val coverPhotoUrl: String? = "",

    @SerializedName("downloadPath")
    val downloadPath: String? = null,

    @SerializedName("downloadUrl")
    val downloadUrl: String? = null,

    @SerializedName("fileId")
    val fileId: String? = null,

    @SerializedName("status")
    var status: String = "",

    @SerializedName("ossPath")
    val ossPath: String? = null,

    @SerializedName("sourceUrl")
    val sourceUrl: String? = null,

    @SerializedName("sessionId")
    val sessionId: String? = ""
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SpaceFileExtra> {
        /**
         * Field order must mirror writeToParcel. A null recommendQuestions written by
         * writeStringList reads back as null, and fileType and status are asserted non-null.
         */
        override fun createFromParcel(parcel: Parcel): SpaceFileExtra {
            return SpaceFileExtra(
                recommendQuestions = parcel.createStringArrayList(),
                fileType = parcel.readString()!!,
                coverPhotoUrl = parcel.readString(),
                downloadPath = parcel.readString(),
                downloadUrl = parcel.readString(),
                fileId = parcel.readString(),
                status = parcel.readString()!!,
                ossPath = parcel.readString(),
                sourceUrl = parcel.readString(),
                sessionId = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SpaceFileExtra?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Stores the enum's value string and skips the assignment when it already matches. Every
     * holder of this same instance sees the change, including a SpaceFileBean whose extra points
     * to it.
     */
    fun updateStatus(newStatus: IUploadItem.Status) {
        if (status != newStatus.value) status = newStatus.value
    }

    /**
     * Writes the question list first and then nine strings. SpaceFileBean calls this in the middle
     * of its own stream, so a new field has to be added to both this method and createFromParcel
     * in the same position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(recommendQuestions)
        dest.writeString(fileType)
        dest.writeString(coverPhotoUrl)
        dest.writeString(downloadPath)
        dest.writeString(downloadUrl)
        dest.writeString(fileId)
        dest.writeString(status)
        dest.writeString(ossPath)
        dest.writeString(sourceUrl)
        dest.writeString(sessionId)
    }
}
