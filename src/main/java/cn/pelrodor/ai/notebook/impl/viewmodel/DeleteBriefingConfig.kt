/*
 * Posts a configId to the delete endpoint on the IO dispatcher and reports only whether the
 * response counts as a success; the Boolean data it returns is not read.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import app.threading.MainDispatchers
import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.isSuccess
import kotlinx.coroutines.withContext

suspend fun deleteBriefingConfig(onResult: (Boolean) -> Unit, configId: String) {
    val resp = withContext(MainDispatchers.ioDispatcher) {
        NetworkManager.post<Boolean>(
            "/api/notebook/briefing/deleteConfig", emptyMap(), JsonUtils.toJsonObject(
                "configId" to configId
            )
        )
    }
    onResult(resp.isSuccess())
}
