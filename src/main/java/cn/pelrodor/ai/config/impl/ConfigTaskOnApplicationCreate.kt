package cn.pelrodor.ai.config.impl

import android.util.Log
import kotlinx.coroutines.CoroutineScope

/**
 * The start-up fetch of the remote config (ConfigCallRepository.fetchConfig, a
 * ResponseData<Config>). Its request is not in the tree, so until it is, the bundled config and
 * the cached values stay in use.
 */
internal class ConfigTaskOnApplicationCreate2 : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Log.i("ConfigTask", "remote config fetch not available; using the bundled config")
    }
}

/**
 * The start-up fetch of the home recommendations (ConfigCallRepository.fetchRecommend, a
 * ResponseData<List<HotItem>>). Its request is not in the tree, so until it is,
 * ConfigImpl.getHomeRecommend answers from the bundled and cached lists.
 */
internal class ConfigTaskOnApplicationCreate3 : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Log.i("ConfigTask", "remote recommend fetch not available; using the bundled list")
    }
}
