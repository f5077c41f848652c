/*
 * Holds the review details nested inside a review notification and copies them through a Parcel
 * one field at a time. writeToParcel and Creator.createFromParcel must keep the same sequence,
 * with auditStatus first and the reason list last, because a Parcel stores no field names.
 */
package cn.pelrodor.ai.account.impl.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 文章审核信息
 */
data class NotificationReviewExtraBean(
    @SerializedName("auditStatus")
    val auditStatus: Int = 0,    // 审核状态
    @SerializedName("publishTime")
    val publishTime: String? = null,    // 发布时间
    @SerializedName("auditTime")
    val auditTime: String? = null,    // 审核时间
    @SerializedName("contentId")
    val contentId: String? = null,    // content ID
    @SerializedName("contentTitle")
    val contentTitle: String? = null,    // 标题
    @SerializedName("contentSummary")
    val contentSummary: String? = null,    // 摘要
    @SerializedName("status")
    val status: String? = null,    // 状态
    @SerializedName("auditReason")
    val auditReason: List<String>? = null    // 理由
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(auditStatus)
        dest.writeString(publishTime)
        dest.writeString(auditTime)
        dest.writeString(contentId)
        dest.writeString(contentTitle)
        dest.writeString(contentSummary)
        dest.writeString(status)
        // A null list is written as a length of -1, and createStringArrayList turns that back into
        // null. An empty list comes back as an empty ArrayList.
        dest.writeStringList(auditReason)
    }

    class Creator : Parcelable.Creator<NotificationReviewExtraBean> {
        /**
         * NotificationReviewBean calls this directly after its presence flag. It must read exactly
         * the values writeToParcel wrote, or the outer bean's reads go out of step.
         */
        override fun createFromParcel(parcel: Parcel): NotificationReviewExtraBean {
            return NotificationReviewExtraBean(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<NotificationReviewExtraBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationReviewExtraBean> = Creator()
    }
}
