/*
 * Runs FileUtils.rewriteImageLinks on the file, which may be null, using the dialog's docUrl, then
 * switches to Main to show the report toast.
 */
package cn.pelrodor.ai.doc.impl

import cn.pelrodor.ai.common.util.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun DocDialog.rewriteReportAndNotify(file: File?) {
    FileUtils.rewriteImageLinks(file, this.docUrl)
    withContext(Dispatchers.Main) {
        this@rewriteReportAndNotify.notifyReportDownloaded()
    }
}
