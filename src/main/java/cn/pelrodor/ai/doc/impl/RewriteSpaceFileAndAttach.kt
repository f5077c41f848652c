/*
 * Runs FileUtils.rewriteImageLinks on the file using the dialog's docUrl, then passes the file to
 * attachSavedFile on Main.
 */
package cn.pelrodor.ai.doc.impl

import cn.pelrodor.ai.common.util.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun DocDialog.rewriteSpaceFileAndAttach(file: File?) {
    FileUtils.rewriteImageLinks(file, this.docUrl)
    withContext(Dispatchers.Main) {
        attachSavedFile(file)
    }
}
