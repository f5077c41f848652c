/*
 * Saves image bytes delivered through the ShareResultListener callback as a JPEG in the shared
 * images collection, under DCIM/iFlow, on an IO coroutine. On Android Q and later the folder is
 * set with RELATIVE_PATH. On older versions the directory is created by hand, an absolute DATA
 * path is set, and a media scan broadcast is sent after writing. No result is reported back: every
 * error is printed or dropped.
 */
package cn.pelrodor.ai.share.impl.sharemanager

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.share.impl.util.FileFormat
import files.FileNames
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import share.ShareResultListener
import app.threading.MainDispatchers
import java.io.File

/**
 * 保存图片到系统相册
 */
class SaveImageShareManager(val application: FlowApplication) : ShareResultListener {
    /**
     * The body is empty, so failure text from the share flow is dropped.
     */
    override fun onFailure(text: String) {
    }

    override fun onImageData(originalBytes: ByteArray) {
        // Each call starts its own scope that is not tied to any lifecycle, so the save keeps
        // running after the caller goes away.
        CoroutineScope(MainDispatchers.ioDispatcher).launch {
            val mContext: Context = application
            val format = FileFormat.JPEG
            try {
                // MediaStore date columns are in seconds, so milliseconds are divided by 1000; for
                // example, 5,999 ms becomes 5.
                val timestamp = System.currentTimeMillis() / 1000
                val filename = FileNames.create(format)

                val contentValues = ContentValues()
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, format.mime)
                contentValues.put(MediaStore.MediaColumns.DATE_ADDED, timestamp) //秒
                contentValues.put(MediaStore.MediaColumns.DATE_MODIFIED, timestamp) //秒

                // Scoped storage places the file by relative path, so no directory has to exist
                // beforehand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // 1 表示待处理，其他应用无法访问相应媒体文件。
                    // 0 表示处理完成，其他应用可以访问相应媒体文件。
                    contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                    contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + "iFlow")
                } else {
                    //确保目录实际存在
                    val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "iFlow")
                    if (!dir.exists()) {
                        // If the folder cannot be created, the coroutine ends before any
                        // MediaStore row is inserted.
                        if (!dir.mkdirs()) {
                            return@launch
                        }
                    }
                    val file = File(dir, filename)
                    contentValues.put(MediaStore.MediaColumns.DATA, file.absolutePath)
                }
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename)

                val contentResolver = mContext.contentResolver
                // A null result means nothing is written and nothing is reported.
                val uri: Uri? = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                uri?.let {
                    // Stream use closes the stream even when the write throws.
                    contentResolver.openOutputStream(uri)?.use { out ->
                        try {
                            out.write(originalBytes)
                            out.flush()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Removing the row keeps an empty or partial entry out of the gallery.
                            contentResolver.delete(uri, null, null)
                            return@launch
                        }
                    }
                    // This runs even when no stream opened, and it re-applies
                    // the same values.
                    contentResolver.update(uri, contentValues, null, null)

                    // On Q and later the coroutine ends here, so only older versions send the scan
                    // broadcast.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        return@launch
                    }
                    // 通知媒体库更新
                    try {
                        mContext.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                    } catch (e: Exception) {
                        // 广播失败时忽略
                    }
                }
            } catch (e: Exception) {
                // Catches errors from insert, update and file access, which are only printed.
                e.printStackTrace()
            }
        }
    }
}
