/*
 * Turns an OSS upload result and a file-update record into a suspend block that asks the
 * repository to sync the upload; the scope argument is unused.
 */
package cn.pelrodor.ai.spaces.impl.viewmodel

import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.spaces.impl.SpacesRepository
import cn.pelrodor.ai.spaces.impl.model.file.SpaceFileOssBean
import cn.pelrodor.ai.spaces.impl.model.file.SpaceUpdateFileBean
import cn.pelrodor.ai.spaces.impl.model.file.SpaceUploadStatusBean
import kotlinx.coroutines.CoroutineScope

/**
 * 已经上传到 oss
 * 调用同步
 *
 */
private class UploadFileToSpaceResponse(
    private val ossBean: SpaceFileOssBean,
    private val renameBean: SpaceUpdateFileBean
) : suspend CoroutineScope.() -> ResponseData<SpaceUploadStatusBean?> {

    override suspend fun invoke(scope: CoroutineScope): ResponseData<SpaceUploadStatusBean?> {

        // A null contentId or fileId becomes an empty string instead of throwing, so the sync
        // request is still made when either id is missing.
        val contentId: String = ossBean.contentId ?: ""
        val fileId: String = renameBean.fileId ?: ""

        return SpacesRepository.syncUploadFile(contentId, fileId)
    }
}
