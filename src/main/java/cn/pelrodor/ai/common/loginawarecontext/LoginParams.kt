/*
 * Bundles an action id, an optional Parcelable payload and an isBack flag so that a login request
 * can pass through parcels.
 */
package cn.pelrodor.ai.common.loginawarecontext

import android.os.Parcel
import android.os.Parcelable

data class LoginParams<T : Parcelable> constructor(val actionId: Int = 0, val data: T? = null, val isBack: Boolean = true) : Parcelable {
    /**
     * Reads in write order: the int id, the payload through this class's class loader, then
     * isBack, stored as 1 or 0, so any nonzero int reads as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readParcelable(LoginParams::class.java.classLoader),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(actionId)
        parcel.writeParcelable(data, flags)
        parcel.writeInt(if (isBack) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Rebuilds every parcel as LoginParams<Parcelable>, so the generic type of the payload is not
     * restored.
     */
    companion object CREATOR : Parcelable.Creator<LoginParams<*>> {
        override fun createFromParcel(parcel: Parcel): LoginParams<*> {
            return LoginParams<Parcelable>(parcel)
        }

        override fun newArray(size: Int): Array<LoginParams<*>?> {
            return arrayOfNulls(size)
        }
    }
}
