/*
 * Serves local content to a document web view through a WebViewAssetLoader. Paths under /assets/
 * read the app's bundled assets, and paths under /files/ read a manus folder in external files
 * storage when that storage is available. onViewCreated builds the loader and installs
 * DocWebViewClient, which consults urlInterceptor for every request.
 */
package cn.pelrodor.ai.web.impl.ui

import android.os.Bundle
import android.view.View
import androidx.core.util.Pair
import androidx.webkit.WebViewAssetLoader
import binding.BrowserLayout
import cn.pelrodor.ai.common.util.FileUtils
import cn.pelrodor.ai.web.impl.webview.SLWebView
import java.io.File

open class DocWebFragment : WebPageFragment() {
    /**
     * Null until onViewCreated succeeds; while it is null, DocWebViewClient intercepts nothing.
     */
    var urlInterceptor: WebViewAssetLoader? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity ?: return
        try {
            val filesDirectory = FileUtils.getExternalFilesDirectory()
            val manusDir = filesDirectory?.let { File(it, "manus") }
            // mkdir creates only the last level, so this relies on the external files directory
            // already existing.
            if (manusDir != null && !manusDir.exists()) {
                manusDir.mkdir()
            }
            val mList = arrayListOf<Pair<String, WebViewAssetLoader.PathHandler>>()
            val mAssetHandler = WebViewAssetLoader.AssetsPathHandler(activity)
            mList.add(Pair("/assets/", mAssetHandler))
            // Without external storage, only /assets/ requests are served.
            if (manusDir != null) {
                mList.add(Pair("/files/", LocalFileResourceHandler(manusDir)))
            }
            val builder = WebViewAssetLoader.Builder()
            for (pair in mList) {
                val key = pair.first
                val handler = pair.second
                builder.addPathHandler(key, handler)
            }
            urlInterceptor = builder.build()
            (binding as BrowserLayout).webView.webViewClient = DocWebViewClient(this)
        } catch (e: Exception) {
        }
    }

    /**
     * Returns false when binding is not a BrowserLayout. Otherwise it steps back one history entry
     * if possible and returns whether it did.
     */
    override fun isReady(): Boolean {
        val webView: SLWebView
        try {
            webView = (binding as BrowserLayout).webView
        } catch (ignored: Exception) {
            return false
        }
        if (webView.canGoBackOrForward(-1)) {
            webView.goBackOrForward(-1)
            return true
        }
        return false
    }
}
