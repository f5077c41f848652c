/*
 * Parcelable model of four nullable strings, mapped from the JSON fields question, iconUrl,
 * shareUrl and displayName. It is open, so subclasses inherit this parceling, which covers only
 * these four fields. Writes and reads go by position, so any field change must update both sides
 * the same way.
 */
package cn.pelrodor.ai.config.api.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

open class HotItem constructor(
	@SerializedName("question")
	var text: String? = "",
	@SerializedName("iconUrl")
	var icon: String? = "",
	@SerializedName("shareUrl")
	var shareUrl: String? = "",
	@SerializedName("displayName")
	var displayName: String? = ""
) : Parcelable
{

	override fun describeContents(): Int {
        return 0
    }

	// The write order is text, icon, shareUrl, displayName, and createFromParcel reads them back
	// in that order.
	override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeString(icon)
		dest.writeString(shareUrl)
		dest.writeString(displayName)
    }

	companion object CREATOR : Parcelable.Creator<HotItem> {
        override fun createFromParcel(parcel: Parcel): HotItem {
            // Positional reads fill the constructor in write order; a null that was written comes
            // back as null.
            return HotItem(
			parcel.readString(),
			parcel.readString(),
			parcel.readString(),
			parcel.readString())
        }

		override fun newArray(size: Int): Array<HotItem?> {
            return arrayOfNulls(size)
        }
    }

}
