/*
 * Uploads a local file into the fragment's collection in up to three network calls, each run on
 * the IO dispatcher: upload the file as multipart, link the returned content ID to the collection,
 * then sync when a file ID comes back. Each step needs the previous response to succeed, otherwise
 * it shows a toast and returns early. On success the sources tab reloads.
 */
package cn.pelrodor.ai.notebook.impl.ui

import app.threading.MainDispatchers
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.network.model.isSuccess
import cn.pelrodor.ai.notebook.impl.data.NotebookRepository
import com.google.gson.JsonObject
import java.io.File
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

internal suspend fun NotebookFragment.runUploadLocalFile(file: File) {
    ToastUtils.showToastText("正在上传…")
    try {
        // Unknown extensions upload as generic binary; md, markdown and txt all go out as
        // text/plain.
        val mimeType = when (file.extension.lowercase()) {
            "pdf"  -> "application/pdf"
            "docx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
            "png"  -> "image/png"
            "jpg", "jpeg" -> "image/jpeg"
            "md", "markdown", "txt" -> "text/plain"
            else   -> "application/octet-stream"
        }
        val requestBody = file.asRequestBody(mimeType.toMediaType())
        val multipart = MultipartBody.Part.createFormData("file", file.name, requestBody)
        // A separate label for the server: unlike the MIME table, any unknown extension maps to
        // TXT, so a .zip is sent as octet-stream but labelled TXT.
        val fileType = when (file.extension.lowercase()) {
            "pdf"  -> "PDF"
            "docx" -> "DOCX"
            "png"  -> "PNG"
            "jpg", "jpeg" -> "JPG"
            "md", "markdown" -> "MARKDOWN"
            else   -> "TXT"
        }
        val uploadResp = withContext(MainDispatchers.ioDispatcher) {
            NotebookRepository.uploadFile(multipart, fileType, getCollectionId2())
        }
        // A null response and a non-success both stop here; past this check uploadResp is
        // smart-cast to non-null.
        if (uploadResp?.isSuccess() != true) { ToastUtils.showToastText("上传失败，请重试"); return }
        val contentId = uploadResp.data?.contentId.orEmpty()
        // A successful response without a content ID is treated as a failure, since the link step
        // needs it.
        if (contentId.isEmpty()) { ToastUtils.showToastText("上传失败，请重试"); return }

        // Metadata from the upload response is attached to the collection entry; missing fields
        // become empty strings.
        val contentData = JsonObject().apply {
            addProperty("fileName", file.name)
            addProperty("fileType", fileType)
            addProperty("ossPath", uploadResp.data?.ossPath.orEmpty())
            addProperty("downloadUrl", uploadResp.data?.downloadUrl.orEmpty())
            addProperty("downloadPath", uploadResp.data?.downloadPath.orEmpty())
        }
        val updateResp = withContext(MainDispatchers.ioDispatcher) {
            NotebookRepository.updateContentToCollection(
                collectionId = getCollectionId2(),
                contentType = "UPLOADV2",
                contentId = contentId,
                removeFlag = false,
                extra = contentData
            )
        }
        if (updateResp?.isSuccess() != true) { ToastUtils.showToastText("关联知识库失败"); return }

        // Without a file ID the sync call is skipped, but the success toast still shows.
        val fileId = updateResp.data?.fileId.orEmpty()
        if (fileId.isNotEmpty()) {
            withContext(MainDispatchers.ioDispatcher) {
                NotebookRepository.uploadSync(contentId, fileId)
            }
        }
        ToastUtils.showToastText("已添加来源")
        findSourcesTab()?.reloadSources()
    } catch (e: Exception) {
        ToastUtils.showToastText("上传失败，请重试")
    }
}
