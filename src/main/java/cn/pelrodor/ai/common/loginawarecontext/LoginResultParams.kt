/*
 * Carries a login outcome as an action id, success flag, optional Parcelable payload and int code,
 * written to and read from parcels.
 */
package cn.pelrodor.ai.common.loginawarecontext

import android.os.Parcel
import android.os.Parcelable

data class LoginResultParams<T : Parcelable> constructor(val actionId: Int = 0, val success: Boolean= false, val data: T? = null, val code: Int = 0) : Parcelable {
    /**
     * The order must match writeToParcel: id, success as 0 or 1, payload, code; reading out of
     * order shifts every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readParcelable(LoginResultParams::class.java.classLoader),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(actionId)
        parcel.writeInt(if (success) 1 else 0)
        parcel.writeParcelable(data, flags)
        parcel.writeInt(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Rebuilds as LoginResultParams<Parcelable>, so the payload's concrete type comes only from
     * the parcel, not from the generic parameter.
     */
    companion object CREATOR : Parcelable.Creator<LoginResultParams<*>> {
        override fun createFromParcel(parcel: Parcel): LoginResultParams<*> {
            return LoginResultParams<Parcelable>(parcel)
        }

        override fun newArray(size: Int): Array<LoginResultParams<*>?> {
            return arrayOfNulls(size)
        }
    }
}
