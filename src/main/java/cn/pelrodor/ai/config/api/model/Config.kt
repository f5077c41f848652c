/*
 * Remote configuration model that Gson fills from JSON, with each property bound to its JSON key
 * by SerializedName. Because every constructor parameter has a default, Kotlin also generates a
 * no-argument constructor for Config. Through that constructor, a key absent from the JSON keeps
 * its default: switches stay true or false, nested sections get fresh default objects and lists
 * start empty. fixFmsList is the exception, defaulting to a fixed list of device model names. The
 * JSON key can differ from the property name: homeIcon fills logo. Only fixFmsList, enableFixFms,
 * hot and hotList are var, so only those can be reassigned after parsing.
 */
package cn.pelrodor.ai.config.api.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Config(
    @SerializedName("homeIcon")
    val logo: HomeIcon? = null,
    @SerializedName("trimQuerySwitch")
    val trimQuerySwitch: Boolean = true,
    @SerializedName("willDisableModeSwitch")
    val willDisableModeSwitch: Boolean = false,
    @SerializedName("enableUtSwitch")
    val enableUtSwitch: Boolean = true,
    @SerializedName("defaultAppCode")
    val defaultAppCode: String? = null,
    @SerializedName("videoModeSwitch")
    val videoModeSwitch: Boolean = true,
    @SerializedName("doc")
    val doc: SpaceDoc = SpaceDoc(),
    @SerializedName("deepSeek")
    val deepSeek: DeepSeek = DeepSeek(),
    @SerializedName("mode")
    val mode: List<Mode> = arrayListOf(),
    @SerializedName("discoverRefreshTimeInterval")
    val discoverRefreshTimeInterval: Long = 21600L,
    @SerializedName("versionCheck")
    val versionCheck: VersionCheck? = null,
    @SerializedName("rating")
    val rating: Rating = Rating(),
    @SerializedName("review")
    val review: Review = Review(),
    @SerializedName("quickTool")
    val quickTool: List<String> = arrayListOf(),
    @SerializedName("fixFmsList")
    var fixFmsList: List<String> = listOf(
        "LYA-AL00",
        "Mi 10",
        "COL-AL10",
        "V2002A",
        "MIX 2",
        "V1962A",
        "Redmi K20 Pro",
        "SIP-BX00",
        "M2007J22C",
        "Redmi K30",
        "AQM-AL10",
        "SCM-W09"
    ),
    @SerializedName("enableFixFms")
    var enableFixFms: Boolean = true,
    @SerializedName("hot")
    var hot: List<Hot> = arrayListOf(),
    @SerializedName("hotList")
    var hotList: List<HotListItem> = arrayListOf()
)
