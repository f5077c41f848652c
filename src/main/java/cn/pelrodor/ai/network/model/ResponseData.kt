/*
 * Generic Gson envelope around a response: a payload of type T plus status, message, error and
 * paging fields, all with defaults so missing JSON keys leave them set. Callers check isSuccess
 * before reading successData.
 */
package cn.pelrodor.ai.network.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class ResponseData<T> {
    @SerializedName("code")
    var code: String? = null

    @SerializedName("data")
    var data: T? = null

    @SerializedName("exception")
    var exception: Int = 0

    @SerializedName("extra")
    var extra: Extra? = null

    @SerializedName("message")
    var message: String? = null

    @SerializedName("success")
    var success: Boolean = false

    @SerializedName("hasMore")
    var hasMore: Boolean? = false

    @SerializedName("total")
    var total: Int? = 0

    @SerializedName("pageIndex")
    var pageIndex: Int? = 0

    @SerializedName("pageSize")
    var pageSize: Int? = 0
}

/**
 * True only when success is true and code is exactly the string "200"; a null receiver gives
 * false.
 */
fun <T> ResponseData<T>?.isSuccess(): Boolean {
    return this?.success == true && this?.code == "200"
}

/**
 * Throws NullPointerException when the receiver or its data is null, and isSuccess alone does not
 * rule out null data.
 */
val <T> ResponseData<T>?.successData: T
    get() = this!!.data!!
