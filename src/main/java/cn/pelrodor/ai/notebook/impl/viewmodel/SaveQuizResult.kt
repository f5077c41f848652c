/*
 * Stores a quiz answer map as the creation's extra data on the IO dispatcher, nested under a
 * quizResult object with one string property per entry.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import cn.pelrodor.ai.notebook.impl.data.NotebookRepository
import com.google.gson.JsonObject
import kotlinx.coroutines.withContext
import app.threading.MainDispatchers

suspend fun saveQuizResult(collectionId: String, creationId: String, quizResult: Map<String, String>) {
    withContext(MainDispatchers.ioDispatcher) {
        NotebookRepository.updateCreationExtra(
            collectionId, creationId,
            JsonObject().apply { add("quizResult", JsonObject().apply {
                quizResult.forEach { (k, v) -> addProperty(k, v) }
            }) }
        )
    }
}
