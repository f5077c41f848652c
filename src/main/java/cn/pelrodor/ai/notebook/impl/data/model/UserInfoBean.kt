/*
 * Models a user's profile and membership state as an immutable value parsed by Gson. Most JSON
 * keys map to properties of the same name, while invite_code and invite_cnt map to camel-case
 * properties. isProfessional derives a flag from memberTypeCode.
 */
package cn.pelrodor.ai.notebook.impl.data.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can use. Keys
 * absent from the JSON therefore stay null, 0 or false.
 */
@Keep
data class UserInfoBean(
    @SerializedName("uid")
    val uid: String? = null,
    @SerializedName("nickname")
    val nickname: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("userId")
    val userId: String? = null,
    @SerializedName("phoneNumber")
    val phoneNumber: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("invite_code")
    val inviteCode: String? = null,
    @SerializedName("invite_cnt")
    val inviteCnt: Int = 0,
    @SerializedName("newUser")
    val newUser: Boolean = false,
    @SerializedName("phoneRegion")
    val phoneRegion: String? = null,
    @SerializedName("memberTypeCode")
    val memberTypeCode: String? = null,
    @SerializedName("memberStartTime")
    val memberStartTime: String? = null,
    @SerializedName("memberEndTime")
    val memberEndTime: String? = null,
    @SerializedName("userType")
    val userType: String? = null,
    @SerializedName("maxSingleNotebookFileCount")
    val maxSingleNotebookFileCount: Int = 0,
    @SerializedName("vipExpireTime")
    val vipExpireTime: String? = null
) {
    /**
     * True only when memberTypeCode equals "professional" in any letter case, e.g. "PROFESSIONAL".
     * A null code yields null == true, which is false. It has no backing field, so Gson neither
     * reads nor writes it.
     */
    val isProfessional: Boolean
        get() = memberTypeCode?.equals("professional", ignoreCase = true) == true
}
