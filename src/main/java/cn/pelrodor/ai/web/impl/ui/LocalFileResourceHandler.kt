/*
 * Serves files from a single root directory to a WebViewAssetLoader. Each request path is resolved
 * under rootDir, any file whose canonical path leaves that directory is refused, and a MIME type
 * is chosen from the file extension.
 */
package cn.pelrodor.ai.web.impl.ui

import android.webkit.WebResourceResponse
import androidx.webkit.WebViewAssetLoader
import java.io.File
import java.io.FileInputStream

class LocalFileResourceHandler(val rootDir: File) : WebViewAssetLoader.PathHandler {
    override fun handle(path: String): WebResourceResponse? {
        return try {
            val file = File(rootDir, path)
            // Paths are compared in canonical form, so "../x" or a symlink that escapes rootDir
            // yields null. The separator suffix also rejects a sibling such as "rootX" and the
            // root directory itself.
            if (!file.canonicalPath.startsWith(rootDir.canonicalPath + File.separator)) return null // 安全校验
            // A missing file, a directory, or any exception while resolving or opening the file
            // gives null, leaving the request to the loader's other handlers.
            if (file.exists() && file.isFile) {
                WebResourceResponse(
                    file.extension.lowercase().let {
                        when (it) {
                            "html", "htm" -> "text/html"
                            "md", "markdown" -> "text/markdown"
                            "js" -> "application/javascript"
                            "css" -> "text/css"
                            "json" -> "application/json"
                            "txt" -> "text/plain"
                            else -> "text/plain"
                        }
                    }, "UTF-8", FileInputStream(file)
                )
            } else null
        } catch (e: Exception) {
            null
        }
    }
}
