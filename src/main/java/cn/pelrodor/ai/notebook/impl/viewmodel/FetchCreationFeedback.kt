/*
 * Loads feedback for one creation on the IO dispatcher, then gives the callback the entry keyed by
 * that id, or null when the call fails or has no such key.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import cn.pelrodor.ai.network.model.isSuccess
import kotlinx.coroutines.withContext
import app.threading.MainDispatchers

suspend fun fetchCreationFeedback(creationId: String, onResult: (String?) -> Unit) {
    val data = withContext(MainDispatchers.ioDispatcher) {
        queryFeedbackResponse(creationId)
    }
    val feedback = if (data.isSuccess() && data != null) data.data?.get(creationId) else null
    onResult(feedback)
}
