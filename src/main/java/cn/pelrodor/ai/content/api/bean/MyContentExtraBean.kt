/*
 * Gson maps these JSON keys to author uid, nickname, avatar and location, an image list, a url,
 * the integer userLike and userFavorite values, and the liking users.
 */
package cn.pelrodor.ai.content.api.bean

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so absent keys leave empty strings, null lists or 0.
 */
data class MyContentExtraBean(
    @SerializedName("likeUsers")
    val likeUsers: List<UserProfileBean>? = null,
    @SerializedName("authorUid")
    val authorUid: String = "",
    @SerializedName("images")
    val images: List<String>? = null,
    @SerializedName("authorNickname")
    val authorNickname: String = "",
    @SerializedName("authorAvatar")
    val authorAvatar: String = "",
    @SerializedName("authorLocation")
    val authorLocation: String = "",
    @SerializedName("userLike")
    val userLike: Int = 0,
    @SerializedName("userFavorite")
    val userFavorite: Int = 0,
    @SerializedName("url")
    val url: String = ""
)
