/*
 * Holds an API key's expiry flag and masked key, filled from JSON through the Gson names and
 * passed between Android components as a Parcelable. The CREATOR reads the fields back in exactly
 * the order writeToParcel writes them, so both sides must change together.
 */
package cn.pelrodor.ai.account.api.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ApiKeyBean(
    @SerializedName("hasExpired") val hasExpired: Boolean? = false,
    @SerializedName(("apiKeyMask")) val apiKeyMask: String? = ""
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ApiKeyBean> {
        override fun createFromParcel(parcel: Parcel): ApiKeyBean {
            return ApiKeyBean(
                hasExpired = with(parcel){
                    // A zero flag means hasExpired was null; otherwise a second int carries the
                    // value, 1 for true and 0 for false.
                    if (readInt() == 0){
                        null
                    }else{
                        readInt() != 0
                    }
                },
                apiKeyMask = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ApiKeyBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest){
            // A nullable Boolean is written as a presence flag followed by its value.
            if (hasExpired == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (hasExpired) 1 else 0)
            }
            writeString(apiKeyMask)
        }
    }
}
