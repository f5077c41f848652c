/*
 * Holds podcast job data that Gson fills from JSON keys matching each field, and maps the raw
 * status string to a PodcastStatus.
 */
package cn.pelrodor.ai.home.impl.ui.podcast

import com.google.gson.annotations.SerializedName

data class PodcastInfoBean(
    @SerializedName("status") private val status: String = "",
    @SerializedName("id") val id: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("progress") val progress: Float? = 0f,
    @SerializedName("estimatedProgressChangeDuration") val estimatedProgressChangeDuration: Long? = null,
    @SerializedName("title") val title: String? = null,
){
    /**
     * Any status string other than the SUCCESS or FAIL values falls through to PROCESSING.
     */
    fun getStatus() = when(status){
        PodcastStatus.SUCCESS.value -> PodcastStatus.SUCCESS
        PodcastStatus.FAIL.value -> PodcastStatus.FAIL
        else -> PodcastStatus.PROCESSING
    }
}
