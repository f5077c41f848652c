package cn.pelrodor.ai.notebook.impl

import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.notebook.impl.data.NotebookRepository
import cn.pelrodor.ai.notebook.impl.data.model.UpdateContentBean

import com.google.gson.JsonObject

/** 以 UPLOADV2 类型把已上传的文件内容加入笔记本。 */
internal suspend fun createNotebookAndUploadFileUpdate(
    spaceId: String, contentId: String, extra: JsonObject,
): ResponseData<UpdateContentBean>? =
    NotebookRepository.updateContentToCollection(spaceId, "UPLOADV2", contentId, false, extra)
