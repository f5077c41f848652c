/*
 * Deletes the given contents from a collection on the IO dispatcher. On success it removes them
 * from sources locally and updates sourceCount instead of reloading. onResult receives whether the
 * call succeeded.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import androidx.lifecycle.viewModelScope
import app.threading.MainDispatchers
import cn.pelrodor.ai.network.model.isSuccess
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun SourcesViewModel.deleteSources(
        collectionId: String,
        contentIds: List<String>,
        onResult: (Boolean) -> Any?
) {
    viewModelScope.launch {
        // The name is fully qualified so the top-level deleteSources is called, not this
        // extension, which would recurse.
        val resp =
                withContext(MainDispatchers.ioDispatcher) { cn.pelrodor.ai.notebook.impl.viewmodel.deleteSources(collectionId, contentIds) }
        if (resp.isSuccess()) {
            // 前端立即从列表中移除，无需 reload
            sources.value =
                    sources.value?.filter { it.contentId !in contentIds }
            // The count comes from the filtered list and is 0 when sources holds null.
            sourceCount.value = sources.value?.size ?: 0
        }
        onResult(resp.isSuccess())
    }
}
