package cn.pelrodor.ai.notebook.impl.viewmodel

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.threading.MainDispatchers

fun SourcesViewModel.reviewSearchResult(searchId: String, notebookId: String, review: Int) {
    coroutineScope.launch {
        withContext(MainDispatchers.ioDispatcher) {
            postReviewSearchResult(searchId, notebookId, review)
        }
        // The local review is updated even if the request failed. Nothing happens when no search
        // result is loaded.
        _searchResult.value?.let { _searchResult.value = it.copy(review = review) }
    }
}
