/*
 * Posts a review on the view model's scope, then updates the cached search result locally.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.threading.MainDispatchers
import androidx.lifecycle.viewModelScope

fun SourcesViewModel.reviewSearchResult(searchId: String, notebookId: String, review: Int) {
    viewModelScope.launch {
        withContext(MainDispatchers.ioDispatcher) {
            postReviewSearchResult(searchId, notebookId, review)
        }
        // This runs even when the post failed and returned null; nothing changes when no result is
        // loaded.
        searchResult.value?.let { searchResult.value = it.copy(review = review) }
    }
}
