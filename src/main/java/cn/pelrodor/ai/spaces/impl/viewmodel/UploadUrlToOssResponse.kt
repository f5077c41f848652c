/*
 * Wraps the repository's upload of a URL and its HTML content into a space as a suspend block and
 * returns the repository's list-typed ResponseData; the scope argument is unused.
 */
package cn.pelrodor.ai.spaces.impl.viewmodel

import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.spaces.impl.SpacesRepository
import cn.pelrodor.ai.spaces.impl.model.file.SpaceFileOssBean
import kotlinx.coroutines.CoroutineScope

private class UploadUrlToOssResponse(
    private val url: String,
    private val spaceId: String,
    private val htmlContent: String,
) : suspend CoroutineScope.() -> ResponseData<List<SpaceFileOssBean>> {
    override suspend fun invoke(scope: CoroutineScope): ResponseData<List<SpaceFileOssBean>> {
        return SpacesRepository.uploadHtmlToOss(url, spaceId, htmlContent)
    }
}
