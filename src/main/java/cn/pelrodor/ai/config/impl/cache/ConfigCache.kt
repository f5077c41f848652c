package cn.pelrodor.ai.config.impl.cache

import app.config.store.AppConfigStore
import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.config.api.model.Config
import cn.pelrodor.ai.config.api.model.Mode

/**
 * Reads and writes the config kept in AppConfigStore (MMKV "config_cache"): the last server
 * config, its modes and the home recommendations.
 */
object ConfigCache {

    var homeRecommendJson: String
        get() = AppConfigStore.recommend
        set(value) {
            AppConfigStore.recommend = value
        }

    fun saveConfig(config: Config) {
        AppConfigStore.localConfig = JsonUtils.toJson(config)
        AppConfigStore.mode = JsonUtils.toJson(config.mode)
    }

    /**
     * The modes of the last saved config; empty when none was saved or it can't be read.
     */
    fun getLocalMode(): List<Mode> = try {
        JsonUtils.getGson().fromJson<List<Mode>>(AppConfigStore.mode, ConfigCacheLocalModeTypeToken().type) ?: emptyList()
    } catch (e: Exception) {
        emptyList()
    }
}
