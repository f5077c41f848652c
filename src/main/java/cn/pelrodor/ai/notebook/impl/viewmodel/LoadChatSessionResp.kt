/*
 * Fetches a collection's detail from NotebookRepository and returns that nullable response
 * unchanged.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.notebook.impl.data.NotebookRepository
import cn.pelrodor.ai.notebook.impl.data.model.CollectionDetailBean

fun SourcesViewModel.loadChatSessionResp(collectionId: String): ResponseData<CollectionDetailBean>? {
    return NotebookRepository.queryCollectionDetail(collectionId)
}
