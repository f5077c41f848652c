/*
 * Parcelable pair of a media key and its URL. writeToParcel writes key then mediaUrl, and
 * MediaDataCreator reads them back in that order, asserting both are non-null. CREATOR is a static
 * field so Android parceling can find it.
 */
package cn.pelrodor.ai.common.player

import android.os.Parcel
import android.os.Parcelable

/**
 * 媒体数据类
 * @property key  媒体的key
 * @property mediaUrl  media的String链接地址
 */
data class MediaData(
    val key: String,
    val mediaUrl: String
):Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This write order must match the read order in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(mediaUrl)
    }

    
    class MediaDataCreator:Parcelable.Creator<MediaData>{
        override fun createFromParcel(source: Parcel): MediaData {
            return MediaData(
                source.readString()!!,
                source.readString()!!,
            )
        }
        override fun newArray(size: Int): Array<MediaData?> {
           return arrayOfNulls(size)
        }


    }

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<MediaData> = MediaDataCreator()

    }

}
