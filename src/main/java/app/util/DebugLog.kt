package app.util

import cn.pelrodor.ai.config.api.model.Config
import cn.pelrodor.ai.network.model.ResponseData

/**
 * Remote config entries read by key ("versionCheck" in VersionChecker, "hotList" in
 * HotListViewModel) as a ResponseData of Config. The config query's path is not in the tree, so
 * every call answers null, like the other calls whose path is missing (see
 * ConfigTaskOnApplicationCreate2); callers then keep their "no config" path.
 */
object DebugLog {
    fun requestConfig(key: String): ResponseData<Config>? = null

    fun <T> load(key: String): ResponseData<T>? = null
}
