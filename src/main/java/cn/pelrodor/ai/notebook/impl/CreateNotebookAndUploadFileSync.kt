package cn.pelrodor.ai.notebook.impl

import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.notebook.impl.data.NotebookRepository

/** 以 contentId 与 fileId 调用仓库的同步接口。 */
internal suspend fun createNotebookAndUploadFileSync(
    contentId: String, fileId: String,
): ResponseData<Map<String, String>>? = NotebookRepository.uploadSync(contentId, fileId)
