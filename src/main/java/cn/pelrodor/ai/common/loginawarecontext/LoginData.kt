/*
 * Holds an access token and user id that Gson maps from the JSON keys access_token and uid, and
 * that can travel through Android parcels.
 */
package cn.pelrodor.ai.common.loginawarecontext

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LoginData(@SerializedName("access_token") val token: String = "", @SerializedName("uid") val uid: String = "") : Parcelable {
    /**
     * Reads token then uid, the order writeToParcel uses; a null string in either slot throws
     * because of the non-null assertion.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token)
        parcel.writeString(uid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoginData> {
        override fun createFromParcel(parcel: Parcel): LoginData {
            return LoginData(parcel)
        }

        override fun newArray(size: Int): Array<LoginData?> {
            return arrayOfNulls(size)
        }
    }

}
