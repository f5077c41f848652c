/*
 * Carries the extra details of a like notification: ids, a like flag, a title and the status
 * string that NotificationLikeBean compares with "published" and "rejected". It is written and
 * read inline by NotificationLikeBean after a presence flag, and can also travel on its own
 * through CREATOR.
 */
package cn.pelrodor.ai.account.impl.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class NotificationLikeExtraBean(
    @SerializedName("docId")
    val docId: String? = null,

    @SerializedName("contentId")
    val contentId: String? = null,

    @SerializedName("userLike")
    val userLike: Int = 0,

    @SerializedName("contentTitle")
    val contentTitle: String? = null,

    @SerializedName("status")
    val status: String? = null
) : Parcelable {

    /**
     * Five values in the order createFromParcel reads them; NotificationLikeBean embeds this
     * layout, so changing it changes that bean's format too.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(docId)
        dest.writeString(contentId)
        dest.writeInt(userLike)
        dest.writeString(contentTitle)
        dest.writeString(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotificationLikeExtraBean> {
        /**
         * Reads without any header, assuming the parcel sits at docId, as NotificationLikeBean
         * ensures after consuming its flag.
         */
        override fun createFromParcel(parcel: Parcel): NotificationLikeExtraBean {
            return NotificationLikeExtraBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<NotificationLikeExtraBean?> {
            return arrayOfNulls(size)
        }
    }
}
