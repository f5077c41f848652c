/*
 * Copies a document from a content URI into the app cache on the IO dispatcher and passes the copy
 * to the notebook upload flow. If the document cannot be read, it shows a toast instead.
 */
package cn.pelrodor.ai.notebook.impl

import android.net.Uri
import android.provider.OpenableColumns
import androidx.fragment.app.FragmentActivity
import app.threading.MainDispatchers
import cn.pelrodor.ai.common.util.ToastUtils
import java.io.File
import kotlinx.coroutines.withContext

internal suspend fun NotebookImpl.handleHomeFileUri(activity: FragmentActivity, uri: Uri) {
    val source = withContext(MainDispatchers.ioDispatcher) {
        copyUriToCache(activity, uri)
    }
    if (source != null) {
        // The type is the upper-cased extension, so "Report.pdf" gives "PDF" and a name without a
        // dot gives an empty string.
        val fileType = source.extension.uppercase()
        createNotebookAndUploadFile(activity, source, fileType)
    } else {
        ToastUtils.showToastText("无法读取文件")
    }
}

internal fun copyUriToCache(activity: FragmentActivity, uri: Uri): File? {
    val inputStream = activity.contentResolver.openInputStream(uri) ?: return null
    return inputStream.use {
        // A missing cursor, an empty cursor or an absent DISPLAY_NAME column falls back to
        // "document.pdf".
        val displayName = activity.contentResolver
            .query(uri, null, null, null, null)
            ?.use { cursor ->
                if (cursor.moveToFirst()) {
                    cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        .takeIf { it >= 0 }
                        ?.let { cursor.getString(it) }
                } else null
            } ?: "document.pdf"
        // 只取名称中的文件名部分，避免提供方返回的路径写出缓存目录
        val cacheFile = File(activity.cacheDir, File(displayName).name)
        // An existing cache file with the same name is overwritten.
        cacheFile.outputStream().use { inputStream.copyTo(it) }
        cacheFile
    }
}
