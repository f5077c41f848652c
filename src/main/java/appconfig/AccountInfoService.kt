package appconfig

import androidx.lifecycle.LifecycleOwner
import cn.pelrodor.ai.config.api.model.AppBuilderInfo
import cn.pelrodor.ai.config.api.model.CliConfig
import cn.pelrodor.ai.config.api.model.CommunityCategory
import cn.pelrodor.ai.config.api.model.CreationEstimatedTimeConfig
import cn.pelrodor.ai.config.api.model.CreationOption
import cn.pelrodor.ai.config.api.model.DisclaimInfo
import cn.pelrodor.ai.config.api.model.KeyValueModel
import cn.pelrodor.ai.config.api.model.Magic
import cn.pelrodor.ai.config.api.model.ManusFormat
import cn.pelrodor.ai.config.api.model.MineActivityInfo
import functions.Callback1

/**
 * The app settings sent by the server (policy links, quick tools, login switches, creation
 * options ...). Implemented by AppConfigImpl.
 */
interface AccountInfoService {
    /**
     * Runs [callback] once the settings are loaded; with [once] false it runs again on each update.
     */
    fun onReady(lifecycleOwner: LifecycleOwner, callback: Callback1<AccountInfoService, Unit>, once: Boolean)

    fun update(jsonString: String)

    val communityCategories: List<CommunityCategory>
    val privacyUrl: String
    val agreementUrl: String
    val feedbackUrl: String
    val isEnableRecommend: Boolean
    val manusFormat: List<ManusFormat>
    val loginVerifyUrl: String
    val maticTools: List<Magic>
    val quickTools: List<String>
    val webWhiteList: List<String>
    val isClientModelSwitch: Boolean
    val isNativeInput: Boolean
    val isEnableOneKeyLogin: Boolean
    val isEnableLoginVerify: Boolean
    val creationEstimatedTime: CreationEstimatedTimeConfig
    val cliConfig: CliConfig
    val modeMap: List<KeyValueModel>
    val disclaimerInfo: DisclaimInfo
    val appBuilderInfo: AppBuilderInfo
    val creationOptions: List<CreationOption>
    val mineActivityInfo: MineActivityInfo
}
