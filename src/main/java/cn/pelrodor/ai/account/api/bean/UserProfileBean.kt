/*
 * Carries the user's profile as parsed by Gson and adds helpers that derive the membership tier, a
 * formatted membership end date and a member check. It is a Parcelable whose CREATOR reads fields
 * in exactly the order writeToParcel writes them, so adding or reordering a field means changing
 * both methods together.
 */
package cn.pelrodor.ai.account.api.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class UserProfileBean(
    @SerializedName("nickname") val nickname: String,
    @SerializedName("avatar") val avatarUrl: String,
    @SerializedName("mail") val mail: String? = null,
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("githubAuthorized") val githubAuthorized: Boolean? = false,
    @SerializedName("eduAuthenticateEmail") val eduAuthenticateEmail: String? = null,
    @SerializedName("uid") val userId: String = "",
    @SerializedName("memberTypeCode") val memberTypeCode: String = "",
    @SerializedName("userType") val userType: String = "",
    @SerializedName("memberStartTime") val memberStartTime: Long = 0,
    @SerializedName("memberEndTime") val memberEndTime: Long = 0,
    @SerializedName("maxSingleNotebookFileCount") val maxSingleNotebookFileCount: Int = 0,
) : Parcelable {
    
    fun getMemberTier(): MemberTier {
        return MemberTier.fromMemberTypeCode(memberTypeCode)
    }

    /**
     * memberEndTime is taken as epoch milliseconds, as java.util.Date expects; zero or a negative
     * value gives an empty string, and 86400000 formats as 1970.01.02 in a UTC time zone.
     */
    fun getFormattedEndDate(): String {
        return if (memberEndTime > 0) {
            val sdf = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
            sdf.format(Date(memberEndTime))
        } else {
            ""
        }
    }

    /**
     * The match is exact and case-sensitive, so a userType of "member" returns false.
     */
    fun isMember(): Boolean {
        return userType.equals("MEMBER")
    }

    companion object CREATOR : Parcelable.Creator<UserProfileBean> {
        /**
         * The !! reads rely on nickname, avatarUrl, userId, memberTypeCode and userType having
         * been written non-null, which their non-null types ensure; a parcel laid out any other
         * way would throw here.
         */
        override fun createFromParcel(parcel: Parcel) = UserProfileBean(
            nickname = parcel.readString()!!,
            avatarUrl = parcel.readString()!!,
            mail = parcel.readString(),
            phone = parcel.readString(),
            githubAuthorized = with(parcel) {
                // Zero means githubAuthorized was null; otherwise the next int is the value,
                // nonzero meaning true.
                if (readInt() == 0) null else readInt() != 0
            },
            eduAuthenticateEmail = parcel.readString(),
            userId = parcel.readString()!!,
            memberTypeCode = parcel.readString()!!,
            userType = parcel.readString()!!,
            memberStartTime = parcel.readLong(),
            memberEndTime = parcel.readLong(),
            maxSingleNotebookFileCount = parcel.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<UserProfileBean>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(nickname)
        dest.writeString(avatarUrl)
        dest.writeString(mail)
        dest.writeString(phone)
        // A nullable Boolean is written as a presence flag followed by its value.
        if (githubAuthorized == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (githubAuthorized) 1 else 0)
        }
        dest.writeString(eduAuthenticateEmail)
        dest.writeString(userId)
        dest.writeString(memberTypeCode)
        dest.writeString(userType)
        dest.writeLong(memberStartTime)
        dest.writeLong(memberEndTime)
        dest.writeInt(maxSingleNotebookFileCount)
    }
}
