/*
 * Builds a briefing-config JSON body, posts it on the IO dispatcher, and passes the response's
 * data string to onResult, or null when the request does not succeed.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import app.threading.MainDispatchers
import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.isSuccess
import kotlinx.coroutines.withContext

suspend fun createBriefingConfig(
    onResult: (String?) -> Unit,
    prompt: String,
    time: String,
    frequency: String,
    knowledgeId: String,
    knowledgeName: String?,
) {
    val resp = withContext(MainDispatchers.ioDispatcher) {
        val json =
            JsonUtils.toJsonObject(
                "prompt" to prompt,
                "time" to time,
                "frequency" to frequency,
                "knowledgeId" to knowledgeId,
            )
        // A null knowledgeName leaves that key out of the body.
        if (knowledgeName != null) {
            json.addProperty("knowledgeName", knowledgeName)
        }
        NetworkManager.post<String>("/api/notebook/briefing/createConfig", emptyMap(), json)
    }
    // This runs after withContext returns, so the callback executes in the caller's context rather
    // than on the IO dispatcher.
    onResult(
        if (resp.isSuccess()) {
            resp?.data
        } else {
            null
        },
    )
}
