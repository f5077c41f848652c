package cn.pelrodor.ai.share.impl.sharemanager

import android.content.Intent
import androidx.core.content.FileProvider
import app.core.AppHolder
import app.threading.MainDispatchers
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.util.FileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import share.ShareResultListener
import java.io.File

/**
 * The "more" channel: hands a link, a text or an image to the system share sheet.
 */
class MoreShareManager : ShareResultListener {

    override fun onFailure(error: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, error)
        startChooser(intent)
    }

    override fun onImageData(imageData: ByteArray) {
        CoroutineScope(MainDispatchers.ioDispatcher).launch {
            val cacheDir = FileUtils.getExternalCacheDirectory() ?: return@launch
            val shareDir = File(cacheDir, "xhs_share_cache_dir")
            if (!FileUtils.ensureDirectory(shareDir.absolutePath)) return@launch
            val file = File(shareDir, "${System.currentTimeMillis() / 1000}_shareImage.png")
            try {
                file.writeBytes(imageData)
            } catch (e: Exception) {
                e.printStackTrace()
                return@launch
            }
            withContext(MainDispatchers.mainDispatcher) {
                val app = AppHolder.getInstance() as FlowApplication
                val uri = FileProvider.getUriForFile(app, "cn.pelrodor.ai.fileprovider", file)
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "image/png"
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startChooser(intent)
            }
        }
    }

    private fun startChooser(intent: Intent) {
        val app = AppHolder.getInstance() as FlowApplication
        val chooser = Intent.createChooser(intent, null)
        // Started from the application context, so it needs a task of its own.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            app.startActivity(chooser)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
