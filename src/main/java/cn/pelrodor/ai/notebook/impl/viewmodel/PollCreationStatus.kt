/*
 * Polls the creation list every three seconds after an initial wait and writes each result into
 * the view model's creations, until a response fails or nothing is processing or waiting.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import cn.pelrodor.ai.network.model.isSuccess
import cn.pelrodor.ai.notebook.impl.data.NotebookRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.threading.MainDispatchers

suspend fun pollCreationStatus(model: StudioViewModel, collectionId: String) {
    delay(3000)
    var resp = withContext(MainDispatchers.ioDispatcher) {
        NotebookRepository.getCreationList(model.pageSize, collectionId)
    }
    while (resp.isSuccess()) {
        val data = resp?.data ?: emptyList()
        val existing = model.creations.value ?: emptyList()
        if (existing.isNotEmpty()) {
            // 按 contentId 用新数据替换已有项
            val latestMap = data.associateBy { it.contentId ?: "" }
            // Existing order and size are kept: items missing from the new page stay as they were,
            // and new items not already listed are not added.
            val merged = existing.map { item ->
                latestMap.getOrElse(item.contentId ?: "") { item }
            }
            model.creations.value = merged
        } else {
            model.creations.value = data
        }
        // Only the freshly fetched page is checked, so an item outside it cannot keep the loop
        // running.
        val stillRunning = data.any {
            it.status == "processing" || it.status == "waiting"
        }
        if (!stillRunning) break
        delay(3000)
        resp = withContext(MainDispatchers.ioDispatcher) {
            NotebookRepository.getCreationList(model.pageSize, collectionId)
        }
    }
}
