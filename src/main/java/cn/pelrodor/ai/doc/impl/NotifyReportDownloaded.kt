/*
 * Extension that shows a toast built from the file name taken from the dialog's docUrl and the
 * fixed folder path Download/iflow/report.
 */
package cn.pelrodor.ai.doc.impl

import app.core.AppHolder
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.util.FileUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ToastUtils

internal fun DocDialog.notifyReportDownloaded() {
    val app = AppHolder.getInstance() as FlowApplication
    val baseName = FileUtils.getFileNameFromUrl(this.docUrl)
    val sub = app.getString(R.string.doc_download_success_download, baseName,"Download/iflow/report")
    ToastUtils.showToastText(sub)
}
