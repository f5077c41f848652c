/*
 * Holds one report entry whose JSON keys are set by the SerializedName annotations, so
 * "manusTitle" maps to title and "manusFileType" to fileType, and lets it travel through an
 * Android Parcel. writeToParcel and CREATOR.createFromParcel must write and read the six strings
 * in constructor order.
 */
package cn.pelrodor.ai.community.impl.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CommunityMyReportBean(
    @SerializedName("sessionId")
    val sessionId: String? = "",
    @SerializedName("manusTitle")
    val title: String? = "",
    @SerializedName("manusUrl")
    val manusUrl: String? = "",
    @SerializedName("status")
    val status: String = "",
    @SerializedName("manusFileType")
    val fileType: String = "",
    @SerializedName("query")
    val query: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * status and fileType are non-null, so they are never written as null. This is why the !! on
     * the fourth and fifth reads holds, provided both methods keep the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sessionId)
        dest.writeString(title)
        dest.writeString(manusUrl)
        dest.writeString(status)
        dest.writeString(fileType)
        dest.writeString(query)
    }

    companion object CREATOR : Parcelable.Creator<CommunityMyReportBean> {
        override fun createFromParcel(parcel: Parcel): CommunityMyReportBean {
            return CommunityMyReportBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CommunityMyReportBean?> {
            return arrayOfNulls(size)
        }
    }
}
