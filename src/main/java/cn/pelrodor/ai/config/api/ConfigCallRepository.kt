package cn.pelrodor.ai.config.api

import cn.pelrodor.ai.config.api.model.Config
import cn.pelrodor.ai.config.api.model.HotItem
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.JsonObject

/**
 * The app's remote settings: the config (HomeConfigStore's Config: modes, hot topics and list,
 * version entry ...), the app settings AccountInfoService keeps (magic tools, creation options
 * ...) and the home recommendations. Any request or parse failure is printed and answered null.
 */
object ConfigCallRepository {
    private const val CONFIG_PATH = "/api/app/config"
    private const val SETTINGS_PATH = "/api/app/settings"
    private const val RECOMMEND_PATH = "/api/app/recommend"

    /**
     * The whole config, or with [key] (e.g. "versionCheck") only that entry of it.
     */
    fun fetchConfig(key: String = ""): ResponseData<Config>? {
        return try {
            val params = mapOf("key" to key.ifEmpty { null })
            val result = NetworkManager.getHttpRequest().get(CONFIG_PATH, NetworkManager.toQuery(params)).execute()
            NetworkManager.parse<ResponseData<Config>>(result, ConfigResponseType().type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The app settings as one JSON object, the form AccountInfoService.update reads.
     */
    fun fetchSettings(): ResponseData<JsonObject>? {
        return try {
            NetworkManager.httpGet<JsonObject>(SETTINGS_PATH)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The questions the home screen suggests.
     */
    fun fetchRecommend(): ResponseData<List<HotItem>>? {
        return try {
            val result = NetworkManager.getHttpRequest().get(RECOMMEND_PATH, emptyMap()).execute()
            NetworkManager.parse<ResponseData<List<HotItem>>>(result, HotItemListResponseType().type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
