/*
 * Holds one like notification parsed by Gson from the JSON keys given, and carries it between
 * Android components as a Parcelable. The review-status flags read their value from the nested
 * extra bean. writeToParcel and createFromParcel share one fixed field order; extra is written
 * inline after an int presence flag, while fromUserInfo goes through writeParcelable.
 */
package cn.pelrodor.ai.account.impl.bean

import android.os.Parcel
import android.os.Parcelable
import cn.pelrodor.ai.account.api.bean.UserProfileBean
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable or has a default, so a missing extra or status leaves isAuditPassed and
 * isAuditRejected both false.
 */
data class NotificationLikeBean(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("refType")
    val refType: String? = null,

    @SerializedName("refId")
    val refId: String? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("content")
    val content: String? = null,

    @SerializedName("replyContent")
    val replyContent: String? = null,

    @SerializedName("refContent")
    val refContent: String? = null,

    @SerializedName("cover")
    val cover: String? = null,

    @SerializedName("isRead")
    val isRead: Int = 0,

    @SerializedName("gmtCreate")
    val gmtCreate: Long = 0,

    @SerializedName("fromUserInfo")
    val fromUserInfo: UserProfileBean? = null,

    @SerializedName("extra")
    val extra: NotificationLikeExtraBean? = null
) : Parcelable {

    /**
     * 审核通过
     */
    val isAuditPassed: Boolean
        get() = extra?.status == "published"

    /**
     * 审核被拒
     */
    val isAuditRejected: Boolean
        get() = extra?.status == "rejected"

    /**
     * Fields go out in the exact order createFromParcel reads them; inserting or reordering one
     * without the same change there shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(refType)
        dest.writeString(refId)
        dest.writeString(title)
        dest.writeString(content)
        dest.writeString(replyContent)
        dest.writeString(refContent)
        dest.writeString(cover)
        dest.writeInt(isRead)
        dest.writeLong(gmtCreate)
        // Stores the class name with the object so the reader can locate its Creator; null is
        // written as a marker and comes back as null.
        dest.writeParcelable(fromUserInfo, flags)
        // No class name is stored here: 1 followed by extra's fields, or just 0, so the reader
        // must check this int before calling NotificationLikeExtraBean.createFromParcel.
        if (extra == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            extra.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotificationLikeBean> {
        override fun createFromParcel(parcel: Parcel): NotificationLikeBean {
            // Arguments are positional, matching both constructor and write order; for example,
            // the ninth read is readInt for isRead.
            return NotificationLikeBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readParcelable(NotificationLikeBean::class.java.classLoader),
                if (parcel.readInt() == 0) null else NotificationLikeExtraBean.createFromParcel(
                    parcel
                )
            )
        }

        override fun newArray(size: Int): Array<NotificationLikeBean?> {
            return arrayOfNulls(size)
        }
    }
}
