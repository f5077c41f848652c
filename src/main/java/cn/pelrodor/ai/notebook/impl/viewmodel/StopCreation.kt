/*
 * Runs the stop request on the IO dispatcher, then, on success, marks the matching creation as
 * stopped in the local list and reports the outcome to the caller.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import app.threading.MainDispatchers
import cn.pelrodor.ai.network.model.isSuccess
import kotlinx.coroutines.withContext

internal suspend fun StudioViewModel.stopCreation(collectionId: String, creationId: String, onResult: (Boolean) -> Unit) {
    val result = withContext(MainDispatchers.ioDispatcher) {
        stopCreationRequest(collectionId, creationId)
    }
    val success = result.isSuccess()
    if (success) {
        // 请求成功后本地将对应产物标记为已停止
        val current = creations.value?.map { bean ->
            if (bean.contentId == creationId) bean.copy(status = "stopped") else bean
        }
        // If creations.value was null, the map is skipped and null is written back.
        creations.value = current
    }
    onResult(success)
}
