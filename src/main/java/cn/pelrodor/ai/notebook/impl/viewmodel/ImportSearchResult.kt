/*
 * Imports one search result into a collection along one of two routes. Paper entries are linked
 * directly by their document id. Other entries are first uploaded from their URL through
 * NotebookRepository, either as a file typed by the URL's extension or as an HTML page. Both
 * routes then register the content with updateContentToCollection and, when the reply carries a
 * file id, call uploadSync. A missing id, an empty URL or a failed response gives false.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import cn.pelrodor.ai.network.model.isSuccess
import cn.pelrodor.ai.notebook.impl.data.NotebookRepository
import cn.pelrodor.ai.notebook.impl.data.model.SearchItemBean
import cn.pelrodor.ai.notebook.impl.data.model.UploadResultBean
import com.google.gson.JsonObject
import java.util.Locale

/**
 * 导入单条搜索结果到笔记本。
 *
 * PAPER 类型：直接 updateContent，不需要上传文件。
 * PDF/DOCX 等文件类型：先上传文件（uploadFile），再 updateContent。
 * HTML 类型：走 uploadHtml，再 updateContent。
 *
 * 返回 true 表示导入成功，false 表示失败。
 */
internal fun importSearchResult(collectionId: String, item: SearchItemBean): Boolean {
    val entityId = item.docId
    val isPaperType = item.contentType == "PAPER"

    // PAPER 类型：直接 updateContent，不上传文件
    if (isPaperType && !entityId.isNullOrEmpty()) {
        val extraInfo = JsonObject().apply {
            // A null title and an empty title both fall back to the default paper name.
            addProperty("fileName", item.title?.ifEmpty { "论文" } ?: "论文")
        }
        val contentResp = NotebookRepository.updateContentToCollection(
            collectionId = collectionId,
            contentType = "PAPER",
            contentId = entityId,
            removeFlag = false,
            extra = extraInfo
        )
        if (contentResp != null && contentResp.isSuccess()) {
            val fileId = contentResp.data?.fileId ?: ""
            // uploadSync runs only when a non-empty fileId comes back, and its outcome is not
            // checked, so the return value depends only on updateContent.
            if (fileId.isNotEmpty()) {
                NotebookRepository.uploadSync(entityId, fileId)
            }
            return true
        }
        return false
    }

    // 需要上传文件的类型（PDF/DOCX 等）
    val visitUrl = item.url ?: ""
    if (visitUrl.isEmpty()) return false

    // 按 URL 路径的扩展名判断文件类型，无法识别时按 HTML 处理
    val urlPath = visitUrl.substringBefore('?').substringBefore('#').lowercase(Locale.ROOT)
    val fileType = when {
        urlPath.endsWith(".pdf") -> "PDF"
        urlPath.endsWith(".docx") || urlPath.endsWith(".doc") -> "DOCX"
        urlPath.endsWith(".pptx") || urlPath.endsWith(".ppt") -> "PPTX"
        urlPath.endsWith(".xlsx") || urlPath.endsWith(".xls") -> "XLSX"
        urlPath.endsWith(".md") || urlPath.endsWith(".markdown") -> "MARKDOWN"
        urlPath.endsWith(".txt") -> "TXT"
        urlPath.endsWith(".epub") -> "EPUB"
        else -> "HTML"
    }

    var uploadData: UploadResultBean? = null
    if (fileType == "HTML") {
        val uploadResp = NotebookRepository.uploadHtml(
            url = visitUrl,
            collectionId = collectionId,
            htmlContent = null
        )
        // A failed response leaves uploadData null, which ends the import at the contentId check
        // below.
        if (uploadResp == null || uploadResp.isSuccess()) {
            // uploadHtml yields a list, and only its first entry is used.
            uploadData = uploadResp?.data?.firstOrNull()
        }
    } else {
        val uploadResp = NotebookRepository.uploadFile(
            part = null,
            collectionId = collectionId,
            type = fileType,
            fileUrl = visitUrl
        )
        if (uploadResp == null || uploadResp.isSuccess()) {
            uploadData = uploadResp?.data
        }
    }

    val cId = uploadData?.contentId
    if (cId == null) return false

    val extraInfo = JsonObject().apply {
        // Without a usable title the source URL becomes the file name.
        addProperty("fileName", item.title?.ifEmpty { visitUrl } ?: visitUrl)
        addProperty("fileType", fileType)
        addProperty("ossPath", uploadData?.ossPath ?: "")
        addProperty("sourceUrl", visitUrl)
        addProperty("downloadUrl", uploadData?.downloadUrl ?: "")
        addProperty("downloadPath", uploadData?.downloadPath ?: "")
    }

    // Uploaded content is registered as UPLOADV2 under the contentId returned by the upload, not
    // under the search item's docId.
    val contentResp = NotebookRepository.updateContentToCollection(
        collectionId = collectionId,
        contentType = "UPLOADV2",
        contentId = cId,
        removeFlag = false,
        extra = extraInfo
    )
    if (contentResp != null && contentResp.isSuccess()) {
        val fileId = contentResp.data?.fileId ?: ""
        if (fileId.isNotEmpty()) {
            NotebookRepository.uploadSync(cId, fileId)
        }
        return true
    }
    return false
}
