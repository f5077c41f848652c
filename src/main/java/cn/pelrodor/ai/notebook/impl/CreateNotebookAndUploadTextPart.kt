package cn.pelrodor.ai.notebook.impl

import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.notebook.impl.data.NotebookRepository
import cn.pelrodor.ai.notebook.impl.data.model.UploadResultBean

import okhttp3.MultipartBody

/** 以 TXT 类型把文本文件的 multipart 部分上传到笔记本空间。 */
internal suspend fun createNotebookAndUploadTextPart(
    part: MultipartBody.Part, spaceId: String,
): ResponseData<UploadResultBean>? =
    NotebookRepository.uploadFile(part, "TXT", spaceId, null)
