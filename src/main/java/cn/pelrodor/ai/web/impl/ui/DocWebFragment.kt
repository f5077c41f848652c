package cn.pelrodor.ai.web.impl.ui

import android.os.Bundle
import android.view.View
import androidx.core.util.Pair
import assets.AssetProvider
import binding.BrowserLayout
import cn.pelrodor.ai.common.util.FileUtils2
import cn.pelrodor.ai.web.impl.webview.SLWebView
import webassets.ResourceInterceptor
import java.io.File
import java.util.ArrayList

open class DocWebFragment : WebPageFragment() {
    var urlInterceptor: ResourceInterceptor? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity ?: return
        try {
            val filesDirectory = FileUtils2.getExternalFilesDirectory()
            val manusDir = File(filesDirectory!!, "manus")
            if (!manusDir.exists()) {
                manusDir.mkdir()
            }
            val mList = arrayListOf<Pair<String, ResourceInterceptor.ResourceHandler>>()
            val mAssetHandler = ResourceInterceptor.AssetHandler()
            mAssetHandler.assetProvider = AssetProvider().also { it.context = activity }
            mList.add(Pair("/assets/", mAssetHandler))
            mList.add(Pair("/files/", LocalFileResourceHandler(manusDir)))
            val mMapping = ArrayList<ResourceInterceptor.ResourceMapping>()
            for (pair in mList) {
                val key = pair.first
                val handler = pair.second
                mMapping.add(ResourceInterceptor.ResourceMapping(key, handler))
            }
            urlInterceptor = ResourceInterceptor(mMapping)
            getBinding<BrowserLayout>().webView.webViewClient = DocWebViewClient(this)
        } catch (e: Exception) {
        }
    }

    override fun isReady(): Boolean {
        val webView: SLWebView
        try {
            webView = getBinding<BrowserLayout>().webView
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
