/*
 * Deletes a collection through NotebookRepository.clearCollection on the IO dispatcher and tells
 * onResult only whether the response counted as a success.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import cn.pelrodor.ai.network.model.isSuccess
import cn.pelrodor.ai.notebook.impl.data.NotebookRepository
import kotlinx.coroutines.withContext
import app.threading.MainDispatchers

/**
 * 删除合集
 */
internal suspend fun deleteCollectionAwait(onResult: (Boolean) -> Unit, collectionId: String) {
    val response = withContext(MainDispatchers.ioDispatcher) {
        NotebookRepository.clearCollection(collectionId)
    }
    val success = response.isSuccess()
    onResult(success)
}
