/*
 * Fetches a collection's creations and returns the raw response. It runs on the caller's
 * dispatcher and leaves the view model's loading and creations state untouched.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.notebook.impl.data.NotebookRepository
import cn.pelrodor.ai.notebook.impl.data.model.NotebookCreationBean

internal suspend fun StudioViewModel.loadCreationsAwaitResponse(
    collectionId: String
): ResponseData<List<NotebookCreationBean>>? {
    return NotebookRepository.getCreationList(pageSize, collectionId)
}
