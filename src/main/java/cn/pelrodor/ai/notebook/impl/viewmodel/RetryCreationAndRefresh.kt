/*
 * Asks the server to rerun one creation task, and on success marks that creation as processing
 * locally and starts polling before reporting the result.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.network.model.isSuccess
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.withContext
import app.threading.MainDispatchers

suspend fun retryCreationAndRefresh(
    model: StudioViewModel,
    collectionId: String,
    creationId: String,
    onResult: (Boolean) -> Unit,
) {
    val resp = withContext(MainDispatchers.ioDispatcher) {
        val path = "/api/chat/knowledge/retryCreationTask"
        val params = JsonUtils.toJsonObject(
            "collectionId" to collectionId,
            "creationId" to creationId,
        )
        val queryMap = emptyMap<String, Any>()
        val headerMap = emptyMap<String, String>()
        try {
            val response = NetworkManager.getHttpRequest()
                .post(path, queryMap.mapValues { it.value.toString() }, params, headerMap)
                .execute()
            // 成功体为空时改用错误体
            val body = response.body() ?: response.errorBody()?.string()
            NetworkManager.getGson().fromJson<ResponseData<String>>(
                body,
                object : TypeToken<ResponseData<String>>() {}.type,
            )
        } catch (e: Exception) {
            // Any network or parsing exception is logged and turned into a null response.
            e.printStackTrace()
            null
        }
    }
    val success = resp.isSuccess()
    if (success) {
        // Only the item whose contentId equals creationId changes to processing; a null list stays
        // null.
        model.creations.value = model.creations.value?.map {
            if (it.contentId == creationId) it.copy(status = "processing") else it
        }
        model.startCreationPolling(collectionId)
    }
    onResult(success)
}
