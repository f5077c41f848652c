/*
 * Calls NotebookRepository.uploadSync with a content id and a file id, and returns its nullable
 * string-map response.
 */
package cn.pelrodor.ai.notebook.impl.data

import cn.pelrodor.ai.network.model.ResponseData

class UploadSyncAction(
    private val contentId: String,
    private val fileId: String
) {
    suspend operator fun invoke(): ResponseData<Map<String, String>>? {
        return NotebookRepository.uploadSync(contentId, fileId)
    }
}
