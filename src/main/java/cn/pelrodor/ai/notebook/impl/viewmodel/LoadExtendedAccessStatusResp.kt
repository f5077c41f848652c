/*
 * Passes the repository's extended access status response through as is, without touching any
 * SourcesViewModel state.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.notebook.impl.data.NotebookRepository
import cn.pelrodor.ai.notebook.impl.data.model.ExtendedAccessStatusBean

fun SourcesViewModel.loadExtendedAccessStatusResp(): ResponseData<ExtendedAccessStatusBean>? {
    return NotebookRepository.getExtendedAccessStatus()
}
