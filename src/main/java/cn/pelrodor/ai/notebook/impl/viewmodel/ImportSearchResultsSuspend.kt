/*
 * Imports search results one after another inside viewModelScope, running each import on the IO
 * dispatcher and counting the ones that succeed. Sources are reloaded only if at least one import
 * succeeded, and onResult receives the count, which may be zero.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import androidx.lifecycle.viewModelScope
import app.threading.MainDispatchers
import cn.pelrodor.ai.notebook.impl.data.model.SearchItemBean
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun SourcesViewModel.importSearchResults(
        items: List<SearchItemBean>,
        collectionId: String,
        onResult: (Int) -> Unit
) {
    viewModelScope.launch {
        var successCount = 0
        for (item in items) {
            val ok = withContext(MainDispatchers.ioDispatcher) { importSearchResult(collectionId, item) }
            if (ok) successCount++
        }
        if (successCount > 0) {
            loadSources(collectionId)
        }
        onResult(successCount)
    }
}
