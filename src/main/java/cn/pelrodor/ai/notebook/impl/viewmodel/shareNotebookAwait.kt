/*
 * Requests a share result for a collection and passes its data both to the view model's message
 * and to onResult.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import cn.pelrodor.ai.network.model.isSuccess
import cn.pelrodor.ai.notebook.impl.data.NotebookRepository
import kotlinx.coroutines.withContext
import app.threading.MainDispatchers

internal suspend fun shareNotebookAwait(viewModel: DetailViewModel, onResult: (String?) -> Unit, collectionId: String) {
    val response = withContext(MainDispatchers.ioDispatcher) {
        NotebookRepository.shareNotebook(collectionId)
    }
    // Any failure sets message to null, which also clears a previous message.
    val message = if (response.isSuccess()) response?.data else null
    viewModel.message.value = message
    onResult(message)
}
