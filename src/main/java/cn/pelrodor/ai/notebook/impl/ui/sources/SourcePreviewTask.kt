/*
 * Opens a preview of one source. The loader first tries to turn the source's structured JSON into
 * a local Markdown file, which is opened as MD. If that yields nothing, the original URL is opened
 * with the given document type. With neither, a toast is shown. run suspends, so the caller
 * supplies the coroutine.
 */
package cn.pelrodor.ai.notebook.impl.ui.sources

import android.app.Activity
import cn.pelrodor.ai.common.doc.DocType
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.notebook.impl.data.StructurePreviewLoader
import cn.pelrodor.ai.notebook.impl.data.model.SourceItemBean
import ui.webselection.DocumentHost
import app.registry.ServiceRegistry

class SourcePreviewTask(
    private val jsonUrl: String,
    private val source: SourceItemBean,
    private val title: String,
    private val originUrl: String?,
    private val activity: Activity,
    private val docType: DocType,
    private val attachment: String,
) {
    suspend fun run() {
        val httpClient = StructurePreviewLoader.httpClient
        // The Markdown file is named after the contentId, or after the title when the contentId is
        // null or empty.
        val mdColName = source.contentId.takeUnless { it.isNullOrEmpty() } ?: title
        val localUrl = StructurePreviewLoader.fetchAndConvertToLocalMd(jsonUrl, mdColName)
        // A null result from the loader means no local Markdown file is available, so the original
        // URL is tried next.
        if (localUrl != null) {
            DocumentHost.DocumentHostDefaults.openDocumentWithDefaults(
                ServiceRegistry.firstOf(DocumentHost::class.java),
                activity,
                localUrl,
                DocType.MD,
                title,
                source.contentId ?: "",
                attachment,
                ""
            )
        } else if (originUrl != null) {
            // The fallback keeps the caller's docType rather than MD, because the original file is
            // opened unconverted.
            DocumentHost.DocumentHostDefaults.openDocumentWithDefaults(
                ServiceRegistry.firstOf(DocumentHost::class.java),
                activity,
                originUrl,
                docType,
                title,
                source.contentId ?: "",
                attachment,
                ""
            )
        } else {
            // With no converted file and no original URL, the user only sees a "not previewable"
            // toast.
            ToastUtils.showToastText("文件暂不可预览")
        }
    }
}
