/*
 * Wraps the repository's upload of one FileInfo into a space as a suspend block run on a
 * CoroutineScope and returns its ResponseData unchanged; the scope argument is not used.
 */
package cn.pelrodor.ai.spaces.impl.viewmodel

import cn.pelrodor.ai.chat.api.attachment.FileInfo
import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.spaces.impl.SpacesRepository
import cn.pelrodor.ai.spaces.impl.model.file.SpaceFileOssBean
import kotlinx.coroutines.CoroutineScope

private class UploadFileToOssResponse(
    private val fileInfo: FileInfo,
    private val spaceId: String,
) : suspend CoroutineScope.() -> ResponseData<SpaceFileOssBean> {
    override suspend fun invoke(scope: CoroutineScope): ResponseData<SpaceFileOssBean> {
        return SpacesRepository.uploadFileToOss(spaceId, fileInfo)
    }
}
