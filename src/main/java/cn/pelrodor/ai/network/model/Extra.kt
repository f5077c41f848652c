/*
 * Gson model for a response's "extra" object, whose "last" entry may be absent.
 */
package cn.pelrodor.ai.network.model

import com.google.gson.annotations.SerializedName

data class Extra(
    @SerializedName("last")
    val last: LastExtra? = null
)
