/*
 * Downloads documents through DownloadClient and can copy the result into the public
 * Downloads/iflow/<folder> directory. The entry points downloadDocIds, downloadAndNotify and
 * downloadWithPermission show the activity's loading state and pass the file to a callback object.
 * downloadFile parses the response itself into a temp file from DocApi. It then prefers an
 * external copy, made by copyToExternal below API 29 and by saveToMediaStore from API 29.
 * tryDownloadToCache checks a cached path first and downloads only when that file is missing or
 * empty.
 */
package cn.pelrodor.ai.doc.impl

import android.Manifest
import android.content.ContentValues
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import app.core.AppHolder
import cn.pelrodor.ai.common.ui.activity.BaseActivity
import cn.pelrodor.ai.common.util.AppHandler
import cn.pelrodor.ai.common.util.FileCache
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.doc.api.DocApi
import cn.pelrodor.ai.network.download.DownloadCallback
import cn.pelrodor.ai.network.download.DownloadClient
import cn.pelrodor.ai.network.download.DownloadRequest
import cn.pelrodor.ai.network.download.DownloadResult
import cn.pelrodor.ai.network.download.DownloadUtils
import events.DocDownloadEvent
import java.io.File
import java.io.IOException
import kotlin.jvm.internal.Ref
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import app.registry.ServiceRegistry
import tasks.DocDownloadResultTask

object DocDownloadManager {
    val notifyDownloadDocIds by lazy { mutableSetOf<String>() }

    /**
     * 下载文件，结果通过 onFile 回调
     */
    fun downloadDocIds(
        activity: BaseActivity?, url: String?, folder: String?, onFile: ((File?) -> Unit)?
    ) {
        // A null or empty url reports null at once, without showing loading or touching the
        // network.
        if (url.isNullOrEmpty()) {
            onFile?.invoke(null)
            return
        }
        // With no application instance the method returns without calling onFile.
        val context = AppHolder.getInstance() ?: return
        val request = DownloadRequest(url, context)
        activity?.showLoading(true)
        // 下载文档文件
        DownloadClient.enqueue(context, request,
            DocDownloadCallback(onFile, activity, url, folder)
        )
    }

    fun saveToMediaStore(file: File, folder: String): File? {
        return try {
            val fileName = file.name
            // Rebuilds, after the write, the File path that matches the RELATIVE_PATH set below
            // plus the file name.
            val docRelativePath = "iflow/${folder}/$fileName"
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.RELATIVE_PATH, "${Environment.DIRECTORY_DOWNLOADS}/iflow/$folder")
                // The lower-cased text after the last dot selects the MIME type: "Report.PDF"
                // gives "pdf" and application/pdf. A name with an unlisted extension or no dot
                // falls to application/octet-stream.
                val extension = fileName.substringAfterLast(".", "").lowercase()
                val mimeType = when (extension) {
                    "pdf" -> "application/pdf"
                    "doc" -> "application/msword"
                    "docx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                    "xls" -> "application/vnd.ms-excel"
                    "xlsx" -> "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                    "txt" -> "text/plain"
                    "jpg", "jpeg" -> "image/jpeg"
                    "png" -> "image/png"
                    "zip" -> "application/zip"
                    else -> "application/octet-stream"
                }
                put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                // IS_PENDING 1 hides the new entry from other apps while its bytes are written; it
                // is reset to 0 only after the copy completes.
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }
            val resolver = AppHolder.getInstance().contentResolver
            val uri = resolver.insert(
                MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues
            )
            // insert can return null, in which case nothing is written, but the existence check
            // below still decides the return value.
            uri?.let { targetUri ->
                resolver.openOutputStream(targetUri)?.use { outputStream ->
                    file.inputStream().use { inputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }
                contentValues.clear()
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
                resolver.update(targetUri, contentValues, null, null)
            }
            // Returns a File under public Downloads only if one exists at that path; any exception
            // in the steps above yields null instead.
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), docRelativePath).takeIf { it.exists() }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Copies into Download/iflow/<folder> under the same name. On any failure it removes what the
     * copy left at the target path, keeps a file that was already there, and returns null.
     */
    fun copyToExternal(file: File, folder: String): File? {
        val downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val iflowFolder = File(downloadDir, "iflow/${folder}")
        if (!iflowFolder.exists()) {
            iflowFolder.mkdirs()
        }
        val destFile = File(iflowFolder, file.name)
        val existedBefore = destFile.exists()
        return try {
            // Kotlin's copyTo without overwrite throws when the target exists. A file already at
            // that name therefore makes this return null and stays untouched.
            file.copyTo(destFile)
            destFile
        } catch (e: Exception) {
            if (!existedBefore && destFile.exists()) {
                destFile.delete()
            }
            null
        }
    }

    /**
     * Android 10 以下需先申请存储写入权限再下载
     */
    fun downloadWithPermission(
        activity: BaseActivity, url: String?, folder: String?, salt: String?, onFile: ((File?) -> Unit)?
    ) {
        // On the permission path, PermissionDocDownloadCallback receives the same arguments that
        // downloadAndNotify gets on the direct path.
        if (Build.VERSION.SDK_INT < 29) {
            activity.requestPermissionsForced(
                activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), true,
                PermissionDocDownloadCallback(onFile, activity, url, salt, folder)
            )
        } else {
            downloadAndNotify(onFile, activity, url, salt, folder)
        }
    }

    fun downloadAndNotify(
        onFile: ((File?) -> Unit)?, activity: BaseActivity?, url: String?, salt: String?, folder: String?
    ) {
        // Only null stops here, so an empty url is still enqueued, unlike in downloadDocIds.
        // Neither early return calls onFile.
        if (url == null) return
        val context = AppHolder.getInstance() ?: return
        val request = DownloadRequest(url, context)
        activity?.showLoading(true)
        DownloadClient.enqueue(context, request,
            DocDownloadSaltCallback(onFile, activity, url, folder, salt))
    }

    /** 下载到临时文件，saveDir 非空时再保存到外部下载目录 */
    fun downloadFile(url: String, folder: String?, salt: String?, saveDir: String) {
        val context = AppHolder.getInstance() ?: return
        DownloadClient.enqueue(context, DownloadRequest(url, context), object : DownloadCallback<File>() {
            override fun onResult(result: DownloadResult<*>) {}

            override fun onComplete(result: File?) {
                // The path stays empty when no file was produced. The task is posted to
                // AppHandler's handler in both cases.
                val path = Ref.ObjectRef<String>()
                path.element = ""
                if (result != null) {
                    path.element = result.absolutePath
                    EventBus.getDefault().post(DocDownloadEvent(result.absolutePath, salt))
                }
                AppHandler.handler.post(DocDownloadResultTask(salt, saveDir, path, folder, 2))
            }

            override fun parse(responseBody: ResponseBody): DownloadResult<File> {
                // The temp name comes from folder and salt. If DocApi cannot create the file, the
                // result carries code 1111 and no data.
                val tempFileName = DownloadUtils.tempFileName(folder, salt)
                val tempFile = ServiceRegistry.firstOf(DocApi::class.java).tempFile(tempFileName)
                if (tempFile == null) {
                    return DownloadResult<File>().apply { code = "1111"; message = "创建临时文件失败" }
                }
                var resultFile: File = tempFile
                return DownloadResult<File>().apply {
                    code = "0000"
                    message = AppHolder.getInstance().getString(R.string.app_download_success)
                    try {
                        // The body is streamed in 1024-byte chunks, and use closes both streams
                        // even on error.
                        tempFile.outputStream().use { output -> responseBody.byteStream().use { it.copyTo(output, 1024) } }
                    } catch (e: IOException) {
                        // A partial temp file is deleted, and a failure result replaces the
                        // success result being built.
                        tempFile.delete()
                        return DownloadResult<File>().apply {
                            code = "1111"
                            message = AppHolder.getInstance().getString(R.string.app_download_fail)
                        }
                    }
                    // An empty saveDir keeps the temp file as the result. Otherwise the external
                    // copy is used when it succeeds, with the temp file as the fallback.
                    if (saveDir.isNotEmpty()) {
                        val externalFile = if (Build.VERSION.SDK_INT < 29) {
                            copyToExternal(tempFile, saveDir)
                        } else {
                            saveToMediaStore(tempFile, saveDir)
                        }
                        if (externalFile != null && externalFile.absolutePath.isNotEmpty()) {
                            resultFile = externalFile
                        }
                    }
                    data = resultFile
                }
            }
        })
    }

    /** 优先使用本地缓存的文件，缓存无效时重新下载 */
    fun tryDownloadToCache(onFile: (File?) -> Unit, activity: BaseActivity, url: String?) {
        if (url.isNullOrEmpty()) {
            onFile.invoke(null)
            return
        }
        // A cached path counts only if the file exists and is non-empty. A missing path or an
        // empty file triggers a fresh download into the manus folder through downloadDocIds.
        FileCache.lookup(url) { path ->
            if (!path.isNullOrEmpty()) {
                File(path).also {
                    if (it.exists() && it.length() > 0) {
                        onFile.invoke(it)
                    } else {
                        downloadDocIds(activity, url, "manus", onFile)
                    }
                }
            } else {
                downloadDocIds(activity, url, "manus", onFile)
            }
        }
    }
}
