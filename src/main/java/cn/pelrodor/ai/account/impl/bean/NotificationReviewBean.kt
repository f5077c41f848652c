/*
 * Carries one review notification, read from JSON through the SerializedName keys and passed
 * between Android components as a Parcelable. writeToParcel puts fields into the Parcel in a fixed
 * order, and Creator.createFromParcel reads them back in that same order. Any field added, removed
 * or reordered must therefore change on both sides together. The derived flags hideCoverImage,
 * isAuditPassed and isAuditStatusPositive compare fields of extra, so they are all false when
 * extra is null.
 */
package cn.pelrodor.ai.account.impl.bean

import android.os.Parcel
import android.os.Parcelable
import cn.pelrodor.ai.account.api.bean.UserProfileBean
import com.google.gson.annotations.SerializedName

/**
 * 通知·审核通知
 */
data class NotificationReviewBean(
    @SerializedName("id")
    val id: String? = null,    // 通知 ID
    @SerializedName("refType")
    val refType: String? = null,
    @SerializedName("refId")
    val refId: String? = null,
    @SerializedName("isRead")
    val isRead: Int = 0,    // 是否已读
    @SerializedName("title")
    val title: String? = null,    // 标题
    @SerializedName("content")
    val content: String? = null,    // 通知内容
    @SerializedName("replyContent")
    val replyContent: String? = null,    // 评论内容
    @SerializedName("refContent")
    val refContent: String? = null,
    @SerializedName("cover")
    val cover: String? = null,    // 封面图
    @SerializedName("gmtCreate")
    val gmtCreate: Long = 0,    // 创建时间
    @SerializedName("fromUserInfo")
    val fromUserInfo: UserProfileBean? = null,
    @SerializedName("extra")
    val extra: NotificationReviewExtraBean? = null    // 文章审核信息
) : Parcelable {
    // 已下架或已删除时隐藏封面图
    val hideCoverImage: Boolean
        get() = extra?.status == "taken_down" || extra?.status == "deleted"

    // 已通过审核
    val isAuditPassed: Boolean
        get() = extra?.status == "published"

    // 审核状态为 0
    val isAuditStatusPositive: Boolean
        get() = (extra?.auditStatus) == 0

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(refType)
        dest.writeString(refId)
        dest.writeInt(isRead)
        dest.writeString(title)
        dest.writeString(content)
        dest.writeString(replyContent)
        dest.writeString(refContent)
        dest.writeString(cover)
        dest.writeLong(gmtCreate)
        dest.writeParcelable(fromUserInfo, flags)
        // Writes 1 followed by the extra bean's own fields inline, or only 0 when extra is null.
        // The reader checks this int at the same position, so a 0 yields null and nothing more is
        // read.
        if (extra == null) dest.writeInt(0) else dest.writeInt(1).also { extra.writeToParcel(dest, flags) }
    }

    class Creator : Parcelable.Creator<NotificationReviewBean> {
        override fun createFromParcel(parcel: Parcel): NotificationReviewBean {
            // Arguments are positional and follow writeToParcel exactly. fromUserInfo is resolved
            // with this class's loader.
            return NotificationReviewBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readParcelable(NotificationReviewBean::class.java.classLoader),
                if (parcel.readInt() == 0) null else NotificationReviewExtraBean.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<NotificationReviewBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcel code looks up by name
         * when it rebuilds the object.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationReviewBean> = Creator()
    }
}
