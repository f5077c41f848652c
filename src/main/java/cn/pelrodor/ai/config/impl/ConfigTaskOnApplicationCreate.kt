package cn.pelrodor.ai.config.impl

import app.home.config.HomeConfigStore
import app.registry.ServiceRegistry
import app.threading.MainDispatchers
import appconfig.AccountInfoService
import cn.pelrodor.ai.config.api.ConfigCallRepository
import cn.pelrodor.ai.network.model.isSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * The start-up fetch of the remote config and app settings. Both are handed on on the main
 * thread: the config to HomeConfigStore.setConfig (its LiveData feeds showPanel), the settings to
 * AccountInfoService.update (which runs the onReady callbacks). A failed request leaves the
 * bundled config and the stored settings in use.
 */
internal class ConfigTaskOnApplicationCreate2 : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val config = ConfigCallRepository.fetchConfig().takeIf { it.isSuccess() }?.data
        val settings = ConfigCallRepository.fetchSettings().takeIf { it.isSuccess() }?.data
        withContext(MainDispatchers.mainDispatcher) {
            config?.let { ServiceRegistry.firstOf(HomeConfigStore::class.java).setConfig(it) }
            settings?.let { ServiceRegistry.firstOf(AccountInfoService::class.java).update(it.toString()) }
        }
    }
}

/**
 * The start-up fetch of the home recommendations, handed to HomeConfigStore.setHotItems (which
 * also stores them); a failed request leaves ConfigImpl.getHomeRecommend on the stored or bundled
 * list.
 */
internal class ConfigTaskOnApplicationCreate3 : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val items = ConfigCallRepository.fetchRecommend().takeIf { it.isSuccess() }?.data ?: return
        withContext(MainDispatchers.mainDispatcher) {
            ServiceRegistry.firstOf(HomeConfigStore::class.java).setHotItems(items)
        }
    }
}
