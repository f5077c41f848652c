/*
 * Gson model of the "last" entry: an id and a Long creation value, either of which may be absent.
 */
package cn.pelrodor.ai.network.model

import com.google.gson.annotations.SerializedName

data class LastExtra(
    @SerializedName("last_id")
    val lastId: String? = null,
    @SerializedName("last_create")
    val lastCreate: Long? = null
)
