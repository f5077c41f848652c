/*
 * Polls one document's search result every five seconds and publishes each successful reply to
 * searchResult. Polling stops once the status is no longer "processing" or a request fails.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import cn.pelrodor.ai.network.model.isSuccess
import cn.pelrodor.ai.notebook.impl.data.NotebookRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.threading.MainDispatchers

suspend fun SourcesViewModel.startSearchPolling(notebookId: String, docId: String) {
    var resp = withContext(MainDispatchers.ioDispatcher) {
        NotebookRepository.getSearchResult(notebookId, docId)
    }
    // A failed reply leaves the last published value unchanged.
    while (resp.isSuccess()) {
        searchResult.value = resp?.data
        if (resp?.data?.status != "processing") break
        delay(5000)
        resp = withContext(MainDispatchers.ioDispatcher) {
            NotebookRepository.getSearchResult(notebookId, docId)
        }
    }
}
