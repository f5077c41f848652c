/*
 * Asks the repository for a notebook's search result, passing null as the second argument, and
 * returns the repository's response unchanged.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.notebook.impl.data.NotebookRepository
import cn.pelrodor.ai.notebook.impl.data.model.SearchResultBean

internal suspend fun SourcesViewModel.loadLatestSearchResultResp(
    notebookId: String
): ResponseData<SearchResultBean>? {
    return NotebookRepository.getSearchResult(notebookId, null)
}
