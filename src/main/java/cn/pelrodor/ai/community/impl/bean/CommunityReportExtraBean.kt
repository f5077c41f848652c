/*
 * Holds extra fields attached to a community report, read from JSON through Gson: the users who
 * liked it, the author's identity and location, the viewer's like and favorite state as integers,
 * and a document address.
 */
package cn.pelrodor.ai.community.impl.bean

import cn.pelrodor.ai.account.api.bean.UserProfileBean
import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Kotlin gives this class a no-argument constructor, and keys
 * missing from the JSON keep their empty or zero defaults.
 */
data class CommunityReportExtraBean(
    @SerializedName("likeUsers")
    var likeUsers: List<UserProfileBean>? = null,
    @SerializedName("authorUid")
    val authorUid: String = "",
    @SerializedName("authorNickname")
    val authorNickname: String = "",
    @SerializedName("authorAvatar")
    val authorAvatar: String = "",
    @SerializedName("authorLocation")
    val authorLocation: String = "",
    @SerializedName("userLike")
    val userLike: Int = 0,  //用户是否喜欢
    @SerializedName("userFavorite")
    val userFavorite: Int = 0,  //用户是否收藏
    @SerializedName("url")
    val url: String = "",  //文档网址
)
