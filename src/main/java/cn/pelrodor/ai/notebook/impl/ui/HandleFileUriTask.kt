/*
 * Copies the picked file into the cache on the IO dispatcher, then passes the copy to the
 * fragment's local-file upload, or shows a read-failure toast.
 */
package cn.pelrodor.ai.notebook.impl.ui

import android.content.Context
import android.net.Uri
import cn.pelrodor.ai.common.util.ToastUtils
import kotlinx.coroutines.withContext
import app.threading.MainDispatchers
import cn.pelrodor.ai.notebook.impl.copyUriToCache

/**
 * 处理文件选择结果
 */
internal suspend fun handleFileUriTask(context: Context, uri: Uri, fragment: NotebookFragment) {
    suspend fun handleFileUri(uri: Uri, fragment: NotebookFragment) {
        // 在IO调度器上读取所选文件
        val tempFile = withContext(MainDispatchers.ioDispatcher) {
            // requireActivity throws if the fragment is no longer attached to an activity.
            copyUriToCache(fragment.requireActivity(), uri)
        }

        // A null copy result uploads nothing and only shows the toast; every extension, listed or
        // not, reaches the same upload call.
        if (tempFile != null) {
            when (tempFile.extension.lowercase()) {
                "pdf", "txt", "md", "docx" -> {
                    fragment.runUploadLocalFile(tempFile)
                }

                else -> {
                    fragment.runUploadLocalFile(tempFile)
                }
            }
        } else {
            ToastUtils.showToastText("无法读取文件")
        }
    }
    handleFileUri(uri, fragment)
}
