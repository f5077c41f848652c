/*
 * Renames a collection by saving it again through NotebookRepository.saveCollection with its id.
 * On success it patches the cached collectionDetail locally, so the view changes without a reload,
 * and then reports the outcome to onResult.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import cn.pelrodor.ai.network.model.isSuccess
import cn.pelrodor.ai.notebook.impl.data.NotebookRepository
import kotlinx.coroutines.withContext
import app.threading.MainDispatchers

internal suspend fun renameCollectionAwait(
    viewModel: DetailViewModel,
    newName: String,
    description: String,
    onResult: (Boolean) -> Unit,
    collectionId: String
) {
    val response = withContext(MainDispatchers.ioDispatcher) {
        NotebookRepository.saveCollection(
            newName,
            description,
            collectionId,
            null
        )
    }
    val success = response.isSuccess()
    if (success) {
        // If collectionDetail is null, the copy is skipped and it stays null.
        viewModel.collectionDetail.value =
            viewModel.collectionDetail.value?.copy(name = newName, describe = description)
    }
    onResult(success)
}
