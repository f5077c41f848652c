/*
 * Loads the creations for one collection on the IO dispatcher and publishes them to the view
 * model's state. It starts polling when any item is still pending.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import cn.pelrodor.ai.network.model.isSuccess
import cn.pelrodor.ai.notebook.impl.data.NotebookRepository
import kotlinx.coroutines.withContext
import app.threading.MainDispatchers

internal suspend fun StudioViewModel.loadCreations(collectionId: String) {
    loading.value = true
    val response = withContext(MainDispatchers.ioDispatcher) {
        NotebookRepository.getCreationList(pageSize, collectionId)
    }
    if (response.isSuccess()) {
        // A successful response with null data replaces the current list with an empty one instead
        // of keeping the old one.
        val list = response?.data ?: emptyList()
        creations.value = list
        // Keep polling while any creation is still being generated
        if (list.any { it.status == "processing" || it.status == "waiting" }) {
            startCreationPolling(collectionId)
        }
    }
    loading.value = false
}
