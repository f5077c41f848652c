/*
 * Shares local files with other apps through content URIs. Each function launches a new coroutine
 * on the IO dispatcher for disk work, then switches to the main dispatcher to build a FileProvider
 * URI under the fixed authority. shareDoc picks a MIME type and opens a send chooser.
 * handleUriFromBase64 writes a decoded image to the cache and grants one package read access
 * before passing the URI back. A failed step ends the work without a callback or message.
 */
package cn.pelrodor.ai.share.api.ability

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.util.FileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.threading.MainDispatchers
import app.core.AppHolder
import java.io.File
import java.io.FileOutputStream

//---------------------------------------------------
//  描述：分享文件，传递uri权限给第三方APP
//---------------------------------------------------
fun shareDoc(activity: FragmentActivity?, docFile: File) {
    if (activity == null) return
    if (!docFile.exists()) return
    val main = CoroutineScope(MainDispatchers.ioDispatcher)
    main.launch {
        //确保知识库目录存在
        val baseDir = FileUtils.getExternalFilesDirectory() ?: return@launch
        val destDir = "knowledge"
        val tempDir = File(baseDir, destDir)
        // If the external files directory is missing or the knowledge folder cannot be created,
        // nothing is shared.
        if (!FileUtils.ensureDirectory(tempDir.absolutePath)) return@launch
        withContext(MainDispatchers.mainDispatcher) {
            // This call sits outside the try, so a file not covered by this authority's provider
            // paths throws here.
            val uri = FileProvider.getUriForFile(AppHolder.getInstance() as FlowApplication, "cn.pelrodor.ai.fileprovider", docFile);
            var mimeType: String? = "*/*"
            try {
                // Lowercasing makes letter case irrelevant, e.g. report.JPG maps to image/jpeg.
                val ext = docFile.extension.lowercase()
                mimeType = when (ext) {
                    "png", "jpg", "jpeg" -> {
                        if (ext == "png") "image/png" else "image/jpeg"
                    }
                    "pdf" -> { "application/pdf" }
                    "txt" -> { "text/plain" }
                    "md" -> { "text/markdown" }
                    else -> {
                        val context = AppHolder.getInstance() as FlowApplication
                        // Other extensions ask the content resolver. A null result or any
                        // exception leaves the wildcard type.
                        context.contentResolver.getType(Uri.fromFile(docFile))
                    }
                }
            } catch (ignore: Exception) {
            }
            if (mimeType == null) mimeType = "*/*"
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.type = mimeType
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val chooserIntent = Intent.createChooser(intent, "Share File")
            activity.startActivity(chooserIntent)
        }
    }
}
//---------------------------------------------------
//  描述：处理uri权限
//---------------------------------------------------
fun handleUriFromBase64(base64: String, pkgName: String?, onResult: ((Uri) -> Unit)?) {
    val main = CoroutineScope(MainDispatchers.ioDispatcher)
    main.launch {
        //创建图片文件
        val bytes = Base64.decode(base64, Base64.DEFAULT)
        // Bytes that are not an image give a null bitmap, which then fails at compress inside the
        // try and ends the work silently.
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        val shareDir = FileUtils.getExternalCacheDirectory() ?: return@launch
        val tempDir = File(shareDir, "xhs_share_cache_dir")
        if (!FileUtils.ensureDirectory(tempDir.absolutePath)) return@launch
        // The name uses whole seconds: 1 234 567 ms gives 1234_shareImage.png, so two shares in
        // the same second use the same file name.
        val time = System.currentTimeMillis() / 1000
        val describeFile = File(tempDir, "${time}_shareImage.png")
        try {
            FileOutputStream(describeFile).use { stream ->
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)) return@launch
                stream.flush()
                stream.close()
            }
        } catch (e: Exception) {
            return@launch
        }
        //响应结果
        withContext(MainDispatchers.mainDispatcher) {
            val uri = FileProvider.getUriForFile(AppHolder.getInstance() as FlowApplication, "cn.pelrodor.ai.fileprovider", describeFile);
            val mApplication = AppHolder.getInstance() as FlowApplication
            mApplication.grantUriPermission(pkgName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            //透传uri
            onResult?.invoke(uri)
        }
    }
}
