/*
 * Gson model of a version-check reply. updateFlag defaults to -1, latestVersion to "0.0.0" and
 * cycle to 1000. downloadUrl, updateDescription and md5 have no defaults and must be supplied.
 */
package cn.pelrodor.ai.config.api.model

import com.google.gson.annotations.SerializedName

data class VersionCheck(
    @SerializedName("updateFlag")
    val updateFlag: Int = -1,
    @SerializedName("latestVersion")
    val latestVersion: String = "0.0.0",
    @SerializedName("downloadUrl")
    val downloadUrl: String,
    @SerializedName("updateDescription")
    val updateDescription: String,
    @SerializedName("md5")
    val md5: String,
    @SerializedName("cycle")
    val cycle: Long = 1000
)
