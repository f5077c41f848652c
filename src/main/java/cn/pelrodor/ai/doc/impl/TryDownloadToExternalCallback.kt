/*
 * Handles the result of a path lookup. An existing, non-empty file at the path goes straight to
 * onFile; a null, empty or stale path falls back to DocDownloadManager.downloadWithPermission with
 * the stored activity, url, folder and salt.
 */
package cn.pelrodor.ai.doc.impl

import cn.pelrodor.ai.common.ui.activity.BaseActivity
import java.io.File

class TryDownloadToExternalCallback(
    private val onFile: ((File?) -> Unit)?,
    private val activity: BaseActivity,
    private val url: String?,
    private val folder: String?,
    private val salt: String?
) : (String?) -> Unit {
    override fun invoke(path: String?) {
        if (!path.isNullOrEmpty()) {
            val file = File(path)
            if (file.exists() && file.length() > 0) {
                onFile?.invoke(file)
            } else {
                DocDownloadManager.downloadWithPermission(activity, url, folder, salt, onFile)
            }
        } else {
            DocDownloadManager.downloadWithPermission(activity, url, folder, salt, onFile)
        }
    }
}
