/*
 * Renames a collection through NotebookRepository.modifyCollection and only reports success to
 * onResult. Unlike renameCollectionAwait, it changes no view-model state.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import cn.pelrodor.ai.network.model.isSuccess
import cn.pelrodor.ai.notebook.impl.data.NotebookRepository
import kotlinx.coroutines.withContext
import app.threading.MainDispatchers

internal suspend fun renameCollectionRemoteAwait(onResult: (Boolean) -> Unit, collectionId: String, newName: String) {
    val response = withContext(MainDispatchers.ioDispatcher) {
        NotebookRepository.modifyCollection(
            collectionId,
            newName
        )
    }
    onResult(response.isSuccess())
}
