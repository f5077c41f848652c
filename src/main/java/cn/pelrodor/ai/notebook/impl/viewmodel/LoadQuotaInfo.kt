/*
 * Fetches the user's creation quota with a GET that has no parameters, on the IO dispatcher. The
 * body is parsed with Gson into a typed ResponseData, and its data is stored in quotaInfo.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.network.model.isSuccess
import cn.pelrodor.ai.notebook.impl.data.model.CreationQuotaInfo
import kotlinx.coroutines.withContext
import app.threading.MainDispatchers

internal suspend fun StudioViewModel.loadQuotaInfo() {
    val response = withContext(MainDispatchers.ioDispatcher) {
        try {
            val params = emptyMap<String, Any>()
            // mapValues turns the Any values into strings for the query map; here it yields an
            // empty map.
            val resp = NetworkManager.getHttpRequest()
                .get("/api/user/queryCreationQuotaInfo", params.mapValues { it.value.toString() })
                .execute()
            NetworkManager.getGson().fromJson<ResponseData<CreationQuotaInfo>>(
                resp.body(), object : com.google.gson.reflect.TypeToken<ResponseData<CreationQuotaInfo>>() {}.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    if (response.isSuccess()) {
        // quotaInfo is written only when isSuccess passes; otherwise its earlier value stays.
        quotaInfo.value = response?.data
    }
}
