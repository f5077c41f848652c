/*
 * Gson-mapped extra data of a community article. Every property has a default, so a missing JSON
 * key leaves it null or 0. The keys authorAvatar and authorNickname map to avatar and nickName,
 * and the like and favorite fields are var so they can be updated in place.
 */
package cn.pelrodor.ai.community.impl.bean

import com.google.gson.annotations.SerializedName

data class ArticleExtra(
    @SerializedName("images") val images: List<String>? = null,
    @SerializedName("podcastId") val podcastId: String? = null,
    @SerializedName("podcastUrl") val podcastUrl: String? = null,
    @SerializedName("podcastTitle") val podcastTitle: String? = null,
    @SerializedName("keywords") val keywords: List<String>? = null,
    @SerializedName("userLike") var userLike: Long = 0,
    @SerializedName("userFavorite") var userFavorite: Long = 0,
    @SerializedName("authorAvatar") val avatar: String? = null,
    @SerializedName("authorNickname") val nickName: String? = null,
    @SerializedName("likeUsers") var likeUsers: List<LikeUser>? = null
)
