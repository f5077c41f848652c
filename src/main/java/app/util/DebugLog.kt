package app.util

import cn.pelrodor.ai.config.api.ConfigCallRepository
import cn.pelrodor.ai.config.api.model.Config
import cn.pelrodor.ai.network.model.ResponseData

/**
 * Remote config entries read by key ("versionCheck" in VersionChecker, "hotList" in
 * HotListViewModel) as a ResponseData of Config.
 */
object DebugLog {
    /** The config holding only the entry [key] (ConfigCallRepository.fetchConfig); null on failure. */
    fun requestConfig(key: String): ResponseData<Config>? = ConfigCallRepository.fetchConfig(key)

    /** The same config by key; its one caller (HotListViewModel) reads it as a Config. */
    @Suppress("UNCHECKED_CAST")
    fun <T> load(key: String): ResponseData<T>? = requestConfig(key) as ResponseData<T>?
}
