/*
 * Asks the repository for a file's upload status, passing an empty content id when none is given.
 */
package cn.pelrodor.ai.spaces.impl.viewmodel

import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.spaces.impl.SpacesRepository
import cn.pelrodor.ai.spaces.impl.model.file.SpaceUploadStatusBean

internal fun queryFileUploadStatusResponse(
    contentId: String?,
    fileId: String
): ResponseData<SpaceUploadStatusBean>? {
    return SpacesRepository.syncUploadFile(contentId.orEmpty(), fileId)
}
