/*
 * Holds one notification reminder as Gson decodes it from the keys named in @SerializedName, and
 * lets it be passed between Android components as a Parcelable. The Parcel constructor must read
 * the fields in the same order that writeToParcel writes them. fromUserInfo goes through
 * writeParcelable/readParcelable. extra is written inline after an int flag that marks whether it
 * is present.
 */
package cn.pelrodor.ai.account.impl.bean

import android.os.Parcel
import android.os.Parcelable
import cn.pelrodor.ai.account.api.bean.UserProfileBean
import com.google.gson.annotations.SerializedName

/**
 * 消息提醒
 */
data class NotificationRemindBean(
    // 消息id
    @SerializedName("id")
    val id: String? = null,
    // 消息是否已读
    @SerializedName("isRead")
    val isRead: Int = 0,
    // 消息标题
    @SerializedName("title")
    val title: String? = null,
    // 消息内容
    @SerializedName("content")
    val content: String? = null,
    // 回复内容
    @SerializedName("replyContent")
    val replyContent: String? = null,
    // 引用内容
    @SerializedName("refContent")
    val refContent: String? = null,
    // 引用类型
    @SerializedName("refType")
    val refType: String? = null,
    // 引用封面
    @SerializedName("cover")
    val cover: String? = null,
    // 创建时间戳
    @SerializedName("gmtCreate")
    val gmtCreate: Long = 0L,
    // 来自人的信息
    @SerializedName("fromUserInfo")
    val fromUserInfo: UserProfileBean? = null,
    // 额外参数 具体见 NotificationRemindExtraBean类
    @SerializedName("extra")
    val extra: NotificationRemindExtraBean? = null,
) : Parcelable {
    /**
     * Each read must line up with writeToParcel; a field added on only one side shifts every later
     * value. The last int is the presence flag for extra: 0 yields null and reads nothing more,
     * while any other value reads the four extra strings through
     * NotificationRemindExtraBean.CREATOR.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readParcelable(NotificationRemindBean::class.java.classLoader),
        parcel.readInt().let { if (it == 0) null else NotificationRemindExtraBean.CREATOR.createFromParcel(parcel) },
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(isRead)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(replyContent)
        parcel.writeString(refContent)
        parcel.writeString(refType)
        parcel.writeString(cover)
        parcel.writeLong(gmtCreate)
        parcel.writeParcelable(fromUserInfo, flags)
        // Writes flag 1 followed by the extra's own strings, with no class name, so the reading
        // side must know the type; flag 0 alone stands for null.
        if (extra != null) {
            parcel.writeInt(1)
            extra.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * The companion is named CREATOR so that Android's Parcelable machinery finds it as the static
     * CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<NotificationRemindBean> {
        override fun createFromParcel(parcel: Parcel) = NotificationRemindBean(parcel)
        override fun newArray(size: Int): Array<NotificationRemindBean?> = arrayOfNulls(size)
    }
}
