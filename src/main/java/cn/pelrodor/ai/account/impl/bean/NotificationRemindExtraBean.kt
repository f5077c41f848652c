/*
 * Holds the chat id, session id, title and summary that can go with a notification reminder,
 * decoded by Gson and parceled as four nullable strings in a fixed order. NotificationRemindBean
 * writes these same strings inline after its own presence flag, so this order is also part of that
 * bean's parcel layout.
 */
package cn.pelrodor.ai.account.impl.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class NotificationRemindExtraBean (
    @SerializedName("chatId")
    val chatId: String? = null, // 会话id

    @SerializedName("sessionId")
    val sessionId: String? = null, // 会话session id

    @SerializedName("contentTitle")
    val contentTitle: String? = null, // 内容标题

    @SerializedName("contentSummary")
    val contentSummary: String? = null, // 内容概述
) : Parcelable {

    /**
     * Reads the strings in exactly the order writeToParcel writes them; reordering one side
     * silently swaps the values between fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Writes in the same order the Parcel constructor reads, and NotificationRemindBean calls this
     * directly for its extra field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(chatId)
        parcel.writeString(sessionId)
        parcel.writeString(contentTitle)
        parcel.writeString(contentSummary)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotificationRemindExtraBean> {
        override fun createFromParcel(parcel: Parcel): NotificationRemindExtraBean =
            NotificationRemindExtraBean(parcel)

        override fun newArray(size: Int): Array<NotificationRemindExtraBean?> =
            arrayOfNulls(size)
    }
}
