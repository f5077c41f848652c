/*
 * Starts file downloads through HttpUtil and copies or publishes finished files into the public
 * Download folder under iflow/<sessionId>. Both download methods build a ProgressInterceptRequest
 * from the file key and show the activity's loading view. They then pass the user callback to a
 * download callback object, which handles completion. copyToDownloadDir writes straight to the
 * file system. saveToMediaStore inserts a pending MediaStore row, streams the bytes into it, then
 * clears the pending flag. Both copy methods return null on failure.
 */
package cn.pelrodor.ai.doc.impl

import android.content.ContentValues
import android.os.Environment
import android.provider.MediaStore
import app.core.AppHolder
import app.ui.base.BaseActivity
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.network.download.HttpUtil
import network.http.ProgressInterceptRequest
import java.io.File

object DownloadFileUtil {


    /**
     * Lazily yields the object itself, so it is the same singleton as DownloadFileUtil.
     */
    val instance: DownloadFileUtil by lazy { DownloadFileUtil }

    /** Ids of the documents whose download was asked for before their file was there. */
    val lazyInstance: Lazy<MutableSet<String>> = lazy { mutableSetOf<String>() }

    fun downloadFile(
        callback: (File?) -> Any?,
        fileKey:String?,
        context: BaseActivity
    ) {

        // A null key returns silently: no loading view and no callback. An empty key is not
        // rejected here.
        if(fileKey==null)
            return

        val request = ProgressInterceptRequest(fileKey)

        context.showLoadingView(true)
        // AppHolder.getInstance() must be a FlowApplication, or this cast throws.
        HttpUtil.enqueue(AppHolder.getInstance() as FlowApplication, request, ReportFileDownloadCallback(callback,fileKey,context))

    }

    fun downloadFileWithCallback(fileKey: String?, callback: (File?) -> Any?, context: BaseActivity?) {
        // A null or empty key calls back with null at once, without showing the loading view.
        if (fileKey != null && fileKey.isNotEmpty()) {
            val request = ProgressInterceptRequest(fileKey)
            if (context != null) {
                context.showLoadingView(true)
            }
            HttpUtil.enqueue(AppHolder.getInstance() as FlowApplication, request, ManusFileDownloadCallback(fileKey, callback, context))
        } else {
            callback.invoke(null)
        }
    }

    /**
     * 将文件复制到系统 Download 目录下对应 sessionId 的文件夹中。
     * @param sessionId 会话 ID，用于构建文件夹名称
     * @param srcFile 要复制的源文件
     * @return 复制后的文件，如果失败则返回 null
     */
    fun copyToDownloadDir(srcFile: File, sessionId: String): File? {
        // 获取系统 Download 目录
        val downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val targetDir = File(downloadDir, "iflow/$sessionId")
        // 确保目标文件夹存在（包括父目录）
        if (!targetDir.exists()) {
            // The mkdirs result is ignored. If the folder cannot be created, copyTo throws and the
            // catch returns null.
            targetDir.mkdirs()
        }
        val destFile = File(targetDir, srcFile.name)
        return try {
            // An existing file with the same name in that session folder is replaced, not renamed.
            srcFile.copyTo(destFile, overwrite = true)
            destFile
        } catch (e: Exception) {
            // 复制失败，删除残留文件
            if (destFile.exists()) destFile.delete()
            null
        }
    }

    /**
     * 将文件保存到公共下载目录 Download/iflow/... 下，并写入 MediaStore。
     * @param sourceFile 来源文件
     * @param sessionId 会话 ID，用于在 iflow 下创建子目录
     * @return 返回已保存到 Download/iflow/... 的公共 File，失败返回 null
     */
    fun saveToMediaStore(
        sourceFile: File,
        sessionId: String
    ): File? {
        val fileName = sourceFile.name
        // Starts from the source name. It is replaced below by the display name MediaStore
        // actually stored, which can differ from the requested one.
        var relativePath = "iflow/$sessionId/$fileName"

        // 为 MediaStore 准备 ContentValues
        val values = ContentValues()
        values.put(MediaStore.Downloads.DISPLAY_NAME, fileName)
        // RELATIVE_PATH 格式示例: "Download/iflow/sessionId"
        values.put(MediaStore.Downloads.RELATIVE_PATH, "Download/iflow/$sessionId")
        // 尝试推断 MIME 类型
        val mime = when (fileName.substringAfterLast('.', "").lowercase()) {
            "pdf" -> "application/pdf"
            "zip" -> "application/zip"
            "png" -> "image/png"
            "jpg", "jpeg" -> "image/jpeg"
            "txt" -> "text/plain"
            "doc" -> "application/msword"
            "docx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
            "xls" -> "application/vnd.ms-excel"
            "xlsx" -> "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
            else -> "application/octet-stream"
        }
        values.put(MediaStore.Downloads.MIME_TYPE, mime)
        // MediaStore.Downloads, RELATIVE_PATH and IS_PENDING need Android 10 (API 29) or later.
        // The row stays pending until the bytes are written.
        values.put(MediaStore.Downloads.IS_PENDING, 1)

        try {
            val resolver = (AppHolder.getInstance() as FlowApplication).contentResolver
            val downloadsCollection = MediaStore.Downloads.EXTERNAL_CONTENT_URI
            // If insert returns null, nothing is written and the method goes on to the existence
            // check with the source name.
            val insertedUri = resolver.insert(downloadsCollection, values)
            if (insertedUri != null) {
                try {
                    // If openOutputStream returns null, no bytes are copied, yet the pending flag
                    // is still cleared below.
                    resolver.openOutputStream(insertedUri)?.use { out ->
                        sourceFile.inputStream().use { input ->
                            input.copyTo(out)
                        }
                    }
                } catch (e: Exception) {
                    // Removes the half-written row, then rethrows so the outer catch returns null.
                    resolver.delete(insertedUri, null, null)
                    throw e
                }
                // 标记完成
                values.clear()
                values.put(MediaStore.Downloads.IS_PENDING, 0)
                resolver.update(insertedUri, values, null, null)
                resolver.query(insertedUri, arrayOf(MediaStore.Downloads.DISPLAY_NAME), null, null, null)?.use { c ->
                    if (c.moveToFirst()) {
                        val savedName = c.getString(0)
                        if (savedName != null) relativePath = "iflow/$sessionId/$savedName"
                    }
                }
            }
        } catch (e: Exception) {
            // 写入失败返回 null
            return null
        }

        // 返回对应的公共 File，不存在则返回 null
        val publicDownloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // Rebuilds a plain File from the public Download folder. It returns null when that path is
        // not present on disk.
        val publicDest = File(publicDownloadDir, relativePath)
        return if (publicDest.exists()) publicDest else null
    }



}
