/*
 * Creates a collection through NotebookRepository.saveCollection outside the caller's context and
 * passes the returned id to onResult.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import cn.pelrodor.ai.network.model.isSuccess
import cn.pelrodor.ai.notebook.impl.data.NotebookRepository
import kotlinx.coroutines.withContext
import app.threading.MainDispatchers

internal suspend fun createCollectionAwait(onResult: (String?) -> Unit, name: String, description: String) {
    val createResponse = withContext(MainDispatchers.ioDispatcher) {
        NotebookRepository.saveCollection(
            name,
            description,
            null,
            null
        )
    }
    // A failed response reports null. A success whose data is null also reports null, so the two
    // cannot be told apart.
    val collectionId = if (createResponse.isSuccess()) {
        createResponse?.data
    } else {
        null
    }
    onResult(collectionId)
}
