/*
 * Holds one comment-notification record, filled by Gson through the SerializedName keys and passed
 * between Android components as a Parcelable. writeToParcel writes the fields in a fixed order and
 * createFromParcel reads them back in that same order, so any added, removed or reordered field
 * must change in both places. The optional extra bean is written inline after a 0/1 presence flag,
 * and the two audit checks read its status.
 */
package cn.pelrodor.ai.account.impl.bean

import android.os.Parcel
import android.os.Parcelable
import cn.pelrodor.ai.account.api.bean.UserProfileBean
import com.google.gson.annotations.SerializedName

/**
 * 消息通知 - 内容评论
 *
 * @property id 消息ID
 * @property refType 评论归属内容类型
 * @property refId 评论归属内容ID
 * @property title 回复内容标题
 * @property replyContent 回复内容
 * @property refContent 评论归属的原内容
 * @property cover 原封面图
 * @property isRead 评论是否已读
 * @property gmtCreate 消息创建时间
 * @property fromUserInfo 评论用户信息
 * @property extra 评论扩展信息
 */
data class NotificationCommentBean(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("refType")
    val refType: String? = null,
    @SerializedName("refId")
    val refId: String? = null,
    @SerializedName("title")
    val title: String? = null,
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
    val extra: NotificationCommentExtraBean? = null
) : Parcelable {

    /**
     * True only when extra exists and its status is exactly "published"; a null extra or null
     * status gives false.
     */
    fun isAuditPassed(): Boolean {
        return extra?.status == "published"
    }

    /**
     * Matches "rejected" only, so both audit checks are false together when status is null or any
     * other value.
     */
    fun isAuditRejected(): Boolean {
        return extra?.status == "rejected"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(refType)
        dest.writeString(refId)
        dest.writeString(title)
        dest.writeString(replyContent)
        dest.writeString(refContent)
        dest.writeString(cover)
        dest.writeInt(isRead)
        dest.writeLong(gmtCreate)
        // writeParcelable also records the class, which is why the read side uses readParcelable
        // with a class loader.
        dest.writeParcelable(fromUserInfo, flags)
        // A flag of 0 marks a null extra and 1 means its fields follow directly with no class
        // header, so the reader must call NotificationCommentExtraBean.createFromParcel itself.
        extra.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<NotificationCommentBean> {
        /**
         * Arguments are positional, so the reads must follow the constructor order: seven strings,
         * isRead, gmtCreate, the user profile, then the extra flag.
         */
        override fun createFromParcel(parcel: Parcel): NotificationCommentBean =
            NotificationCommentBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readParcelable(NotificationCommentBean::class.java.classLoader),
                parcel.readInt().let {
                    // Any nonzero flag is treated as present and the extra fields are read from
                    // the current position.
                    if (it == 0) null else NotificationCommentExtraBean.createFromParcel(parcel)
                }
            )

        override fun newArray(size: Int): Array<NotificationCommentBean?> = arrayOfNulls(size)
    }
}
