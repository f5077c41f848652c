/*
 * Carries one podcast episode's id, title, optional cover URL and transcript, and its playable
 * MediaData through Android parcels. The parcel constructor reads fields in exactly the order
 * writeToParcel writes them, with the nested MediaData last, so both sides must change together.
 */
package cn.pelrodor.ai.common.bean

import android.os.Parcel
import android.os.Parcelable
import cn.pelrodor.ai.common.player.MediaData

data class PodcastMediaData(
    val id: String, // 音频ID
    val title: String, // 标题
    val coverUrl: String? = null, // 封面URL
    val textContent: String? = null, // 文字稿
    val mediaData: MediaData, // 媒体播放源
) : Parcelable {
    /**
     * Id and title are asserted non-null, so a parcel holding null in either slot throws here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        MediaData.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(coverUrl)
        parcel.writeString(textContent)
        mediaData.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PodcastMediaData> {
        override fun createFromParcel(parcel: Parcel): PodcastMediaData {
            return PodcastMediaData(parcel)
        }

        override fun newArray(size: Int): Array<PodcastMediaData?> {
            return arrayOfNulls(size)
        }
    }
}
