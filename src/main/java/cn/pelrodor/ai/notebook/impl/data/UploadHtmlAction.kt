/*
 * Uploads captured HTML for a page URL into a collection through NotebookRepository.uploadHtml.
 * The nullable response holds a list of upload results.
 */
package cn.pelrodor.ai.notebook.impl.data

import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.notebook.impl.data.model.UploadResultBean

/** 上传网页结果 */
class UploadHtmlAction(
    private val url: String,
    private val collectionId: String,
    private val htmlContent: String
) {
    suspend operator fun invoke(): ResponseData<List<UploadResultBean>>? {
        return NotebookRepository.uploadHtml(url, collectionId, htmlContent)
    }
}
