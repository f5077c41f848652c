/*
 * Gson-mapped icon entry holding a url string and two Long values named start and end.
 */
package cn.pelrodor.ai.config.api.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * An absent url stays empty, and an absent start or end stays at zero.
 */
@Keep
data class HomeIcon(
    @SerializedName("url")
    var url: String = "",
        @SerializedName("start")
        var start: Long = 0L,
        @SerializedName("end")
        var end: Long = 0L
        ){


}
