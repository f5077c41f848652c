/*
 * Fetches the briefing config list with a synchronous GET and parses the string body with Gson
 * into a typed ResponseData. Any exception, including a failed cast of the body to String, is
 * printed and turned into null.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.notebook.impl.data.model.BriefingConfigBean

/**
 * 同步加载 Briefing 配置列表
 */
internal fun loadBriefingConfigsResp(): ResponseData<List<BriefingConfigBean>>? {
    return try {
        val params = emptyMap<String, Any>()
        val queryMap = mutableMapOf<String, String>()
        params.forEach { (key, value) -> queryMap[key] = value.toString() }
        val res = NetworkManager.getHttpRequest().get("/api/notebook/briefing/queryConfigList", queryMap)
            .execute()
        val body = res.body() as String
        // The TypeToken keeps the generic list type, which a plain class literal would lose to
        // erasure.
        val type = object : com.google.gson.reflect.TypeToken<ResponseData<List<BriefingConfigBean>>>() {}.type
        NetworkManager.getGson().fromJson<ResponseData<List<BriefingConfigBean>>>(body, type)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
