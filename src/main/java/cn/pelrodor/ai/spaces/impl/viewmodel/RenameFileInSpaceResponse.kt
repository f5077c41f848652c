/*
 * Sends a file update for a space item through the repository with the fixed type "UPLOADV2" and
 * the caller's extra data, keyed by the OSS bean's content id.
 */
package cn.pelrodor.ai.spaces.impl.viewmodel

import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.spaces.impl.SpacesRepository
import cn.pelrodor.ai.spaces.impl.model.file.SpaceFileOssBean
import cn.pelrodor.ai.spaces.impl.model.file.SpaceUpdateFileBean
import cn.pelrodor.ai.spaces.impl.model.file.SpaceUpdateFileExtra

internal fun renameFileInSpaceResponse(
    spaceId: String,
    ossBean: SpaceFileOssBean,
    extra: SpaceUpdateFileExtra
): ResponseData<SpaceUpdateFileBean>? {
    // A missing content id is sent as an empty string.
    return SpacesRepository.updateFileInCollection(spaceId, ossBean.contentId.orEmpty(), "UPLOADV2", extra)
}
