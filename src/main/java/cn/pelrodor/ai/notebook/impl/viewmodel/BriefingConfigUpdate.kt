/*
 * Sends a notebook briefing config update as a JSON POST and reports success through a callback.
 * The request and the parsing of its reply run on the IO dispatcher, and the callback runs
 * afterwards in the caller's coroutine context.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.network.model.isSuccess
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.withContext
import app.threading.MainDispatchers

/**
 * 更新笔记本简报订阅
 *
 * @param onResult   成功 `true`，失败 `false`
 * @param configId   简报订阅配置ID
 * @param prompt     用户自定义Prompt（可选）
 * @param time       更新时间（可选）
 * @param frequency  简报订阅频率（可选）
 */
suspend fun updateBriefingConfig(
    onResult: (Boolean) -> Unit,
    configId: String,
    prompt: String? = null,
    time: String? = null,
    frequency: String? = null,
) {
    val result: ResponseData<Boolean>? = withContext(MainDispatchers.ioDispatcher) {
        val requestBodyData = JsonObject().apply {
            addProperty("configId", configId)
            // Null optional fields are left out of the body, so only configId and the values given
            // are sent.
            prompt?.let { addProperty("prompt", it) }
            time?.let { addProperty("time", it) }
            frequency?.let { addProperty("frequency", it) }
        }

        val params: Map<String, Any> = emptyMap()
        val headers: Map<String, String> = emptyMap()
        // Failures are logged and reported as a null response
        val raw: ResponseData<Boolean>? = try {
            val response = NetworkManager.getHttpRequest()
                .post(
                    "/api/notebook/briefing/updateConfig",
                    params.mapValues { it.value.toString() },
                    requestBodyData,
                    headers,
                )
                .execute()
            // An error response's body text goes through the same parsing, so a failure reply sent
            // by the server still becomes a ResponseData.
            val json: String? = response.body() ?: response.errorBody()?.string()
            // The TypeToken keeps the generic Boolean type for Gson.
            NetworkManager.getGson().fromJson(json, object : TypeToken<ResponseData<Boolean>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        raw
    }

    // This runs only after the IO block has finished.
    onResult(result.isSuccess())
}
