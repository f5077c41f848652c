/*
 * Answers the web page's openSources bridge call by finding a source in the hosting chat tab and
 * opening its preview. handleData parses the payload into OpenSourcesParam and rejects an empty
 * fileId or an absent web view. It then posts openSource to the main thread. openSource climbs
 * from the web view to a ChatTabFragment, searches that fragment's sources view model and hands
 * the match to SourcePreviewLauncher. Each outcome, success or failure, goes back through the
 * callback, and every failure uses code 2.
 */
package cn.pelrodor.ai.notebook.impl.jsb

import android.webkit.WebView
import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.common.util.MainThread
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import app.web.bridge.JsCallResult
import app.web.bridge.WebBridgeFactory
import app.web.bridge.WebRequestHandler
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import cn.pelrodor.ai.notebook.impl.data.model.SourceItemBean
import cn.pelrodor.ai.notebook.impl.ui.chat.ChatTabFragment
import cn.pelrodor.ai.notebook.impl.ui.sources.SourcePreviewLauncher

/**
 * JS Bridge 处理器：openSources，按 fileId 打开信源
 */
class OpenSourcesJsbHandler : WebBridgeFactory {

    override fun getBridgeName(): String = "openSources"

    /**
     * fileId is nullable, so JSON without the key parses to null, which handleData treats the same
     * as an empty id.
     */
    data class OpenSourcesParam(
        @SerializedName("fileId") val fileId: String? = null
    )

    override fun provideMethodHandler(
        webViewProvider: () -> WebView?
    ): WebRequestHandler {
        return object : WebRequestHandler {
            override fun handleData(data: Any?, callId: String, callback: (JsCallResult) -> Unit) {
                try {
                    // The TypeToken keeps the generic type for Gson's reflective parse.
                    val type = object : TypeToken<OpenSourcesParam>() {}.type
                    // Data that is not a String becomes "", for which Gson returns null, so fileId
                    // falls back to "". Malformed JSON throws and is reported by the catch below.
                    val param: OpenSourcesParam? =
                        JsonUtils.gson.fromJson<OpenSourcesParam>(data as? String ?: "", type)
                    val fileId = param?.fileId ?: ""

                    if (fileId.isEmpty()) {
                        callback.invoke(JsCallResult.JsCallResultFactory.failure(2, "缺少 fileId", null))
                        return
                    }

                    val webView = webViewProvider.invoke()
                    if (webView == null) {
                        callback.invoke(JsCallResult.JsCallResultFactory.failure(2, "webview 不可用", null))
                        return
                    }

                    // openSource touches fragments and views, so it runs on the main thread with
                    // the web view resolved here.
                    MainThread.mainHandler.post { openSource(webView, callback, fileId) }
                } catch (e: Exception) {
                    // Any exception in parsing or checking becomes a failure carrying its message,
                    // or a default text when the message is null.
                    callback.invoke(JsCallResult.JsCallResultFactory.failure(2, e.message ?: "解析参数失败", null))
                }
            }
        }
    }

    /**
     * Finds the source with this fileId (or contentId) in the chat tab that hosts the web view and
     * previews it. Any other web view, or an unknown id, is answered with a failure (code 2).
     */
    private fun openSource(webView: WebView, callback: (JsCallResult) -> Unit, fileId: String) {
        // findFragment throws IllegalStateException when the view belongs to no fragment, and that
        // case is mapped to null so it ends in the unsupported-context failure.
        val hostFragment: Fragment? = try {
            FragmentManager.findFragment<Fragment>(webView)
        } catch (ex: IllegalStateException) {
            null
        }
        // Accepts a web view placed directly in a ChatTabFragment or in one of its child
        // fragments, but looks only one level up.
        val fragment = hostFragment as? ChatTabFragment ?: hostFragment?.parentFragment as? ChatTabFragment
        if (fragment == null) {
            callback.invoke(JsCallResult.JsCallResultFactory.failure(2, "当前上下文不支持来源预览", null))
            return
        }
        val activity = fragment.activity
        // fileId is already non-empty here. A detached fragment with a null activity skips the
        // search and reaches the not-found failure.
        if (fileId.isNotEmpty() && activity != null) {
            val sources: List<SourceItemBean> = fragment.sourcesViewModel.sources.value ?: emptyList()
            // Every source's extra.fileId is checked before any contentId. If source A has
            // contentId "x" and source B has extra.fileId "x", B is opened.
            val sourceItem = sources.find { it.extra?.fileId == fileId } ?: sources.find { it.contentId == fileId }
            if (sourceItem != null) {
                SourcePreviewLauncher.preview(
                    activity,
                    fragment.viewLifecycleOwner,
                    sourceItem,
                    fragment.arguments?.getString("collectionName") ?: ""
                )
                callback.invoke(JsCallResult(true))
                return
            }
        }
        // This is reached both for an unmatched id and for a missing activity.
        callback.invoke(JsCallResult.JsCallResultFactory.failure(2, "未找到指定来源 fileId=" + fileId, null))
    }
}
