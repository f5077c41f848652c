/*
 * Turns a web link into knowledge-base content through a fixed chain. The page is fetched on the
 * main dispatcher, uploaded as HTML, registered in the collection with the returned storage
 * details, and then synced when the update yields a fileId. Each network step runs on the IO
 * dispatcher and waits for the one before it.
 */
package cn.pelrodor.ai.notebook.impl.data

import android.content.Context
import cn.pelrodor.ai.network.model.isSuccess
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.threading.MainDispatchers

internal object LinkUploader {

    /**
     * Returns the contentId, or null if either input is blank, the upload fails, or there is no
     * first result with a contentId, or the update fails. A missing fileId still returns the
     * contentId.
     */
    suspend fun upload(context: Context, kbId: String, url: String): String? {
        if (url.isBlank() || kbId.isBlank()) return null

        // A null page is still passed to uploadHtml rather than ending the upload.
        val html: String? = fetchWebContent(context, url)

        val uploadResult = withContext(MainDispatchers.ioDispatcher) {
            NotebookRepository.uploadHtml(url, kbId, html)
        }
        val result = uploadResult?.data?.firstOrNull()
        if (uploadResult == null || !uploadResult.isSuccess() || result == null) return null

        val contentId = result.contentId.orEmpty()
        if (contentId.isEmpty()) return null

        val updateBody = JsonObject().apply {
            // An empty or missing fileName falls back to the link itself.
            addProperty("fileName", result.fileName?.takeIf { it.isNotEmpty() } ?: url)
            addProperty("fileType", FILE_TYPE_HTML)
            addProperty("ossPath", result.ossPath.orEmpty())
            addProperty("sourceUrl", url)
            addProperty("downloadUrl", result.downloadUrl.orEmpty())
            addProperty("downloadPath", result.downloadPath.orEmpty())
        }

        val updateResult = withContext(MainDispatchers.ioDispatcher) {
            NotebookRepository.updateContentToCollection(kbId, "UPLOADV2", contentId, false, updateBody)
        }
        if (updateResult == null || !updateResult.isSuccess()) return null
        val fileId = updateResult?.data?.fileId.orEmpty()
        // The sync result is not checked, and contentId is returned whatever its outcome.
        if (fileId.isNotEmpty()) {
            withContext(MainDispatchers.ioDispatcher) {
                NotebookRepository.uploadSync(contentId, fileId)
            }
        }

        return contentId
    }

    // The page content is loaded on the main dispatcher
    private suspend fun fetchWebContent(context: Context, url: String): String? {
        if (url.isBlank()) return null
        return withContext(Dispatchers.Main) {
            // The package qualifier selects the top-level function. An unqualified call would
            // resolve to this private member and recurse.
            cn.pelrodor.ai.notebook.impl.data.fetchWebContent(context, url)
        }
    }

    private const val FILE_TYPE_HTML = "HTML"
}
