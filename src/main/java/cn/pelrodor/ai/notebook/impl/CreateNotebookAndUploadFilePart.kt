package cn.pelrodor.ai.notebook.impl

import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.notebook.impl.data.NotebookRepository
import cn.pelrodor.ai.notebook.impl.data.model.UploadResultBean

import okhttp3.MultipartBody

/** 按给定上传类型把文件的 multipart 部分上传到笔记本空间。 */
internal suspend fun createNotebookAndUploadFilePart(
    part: MultipartBody.Part, uploadType: String, spaceId: String,
): ResponseData<UploadResultBean>? =
    NotebookRepository.uploadFile(part, uploadType, spaceId, null)
