/*
 * Holds the extra data attached to a comment notification, filled by Gson and parcelled. Its
 * status string drives the audit checks in NotificationCommentBean, which writes and reads this
 * bean inline without a class header, so its parcel layout exists only in the two methods below.
 */
package cn.pelrodor.ai.account.impl.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 消息通知 - 内容评论扩展数据
 *
 * @property contentId 评论归属内容ID
 * @property commentId 评论ID
 * @property docId 评论归属文档ID
 * @property userLike 用户是否点赞
 * @property status 审核状态
 */
data class NotificationCommentExtraBean(
    @SerializedName("contentId")
    val contentId: String? = null,
    @SerializedName("commentId")
    val commentId: String? = null,
    @SerializedName("docId")
    val docId: String? = null,
    @SerializedName("userLike")
    val userLike: Int = 0,
    @SerializedName("status")
    val status: String? = null
) : Parcelable {

    /**
     * Writes three strings, the int userLike, then status; createFromParcel must consume exactly
     * these five values in this order or the enclosing bean's data is misread.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(contentId)
        dest.writeString(commentId)
        dest.writeString(docId)
        dest.writeInt(userLike)
        dest.writeString(status)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<NotificationCommentExtraBean> {
        /**
         * Reads back in write order; a status written as null comes back null.
         */
        override fun createFromParcel(parcel: Parcel): NotificationCommentExtraBean =
            NotificationCommentExtraBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString()
            )

        override fun newArray(size: Int): Array<NotificationCommentExtraBean?> = arrayOfNulls(size)
    }
}
