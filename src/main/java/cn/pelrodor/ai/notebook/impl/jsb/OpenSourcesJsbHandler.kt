package cn.pelrodor.ai.notebook.impl.jsb

import android.webkit.WebView
import androidx.camera.camera2.internal.compat.c_2
import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.common.util.MainThread
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import app.web.bridge.JsCallResult
import app.web.bridge.WebBridgeFactory
import app.web.bridge.WebRequestHandler

/**
 * JS Bridge 处理器：openSources，按 fileId 打开信源
 */
class OpenSourcesJsbHandler : WebBridgeFactory {

    override fun getBridgeName(): String = "openSources"

    data class OpenSourcesParam(
        @SerializedName("fileId") val fileId: String? = null
    )

    override fun provideMethodHandler(
        webViewProvider: () -> WebView?
    ): WebRequestHandler {
        return object : WebRequestHandler {
            override fun handleData(data: Any?, callId: String, callback: (JsCallResult) -> Unit) {
                try {
                    // The token gives Gson the target class for the bridge payload.
                    val type = object : TypeToken<OpenSourcesParam>() {}.type
                    val param: OpenSourcesParam? =
                        JsonUtils.gson.fromJson<OpenSourcesParam>(data as? String ?: "", type)
                    val fileId = param?.fileId ?: ""

                    // An absent or empty fileId fails with code 2 before the WebView is looked up.
                    if (fileId.isEmpty()) {
                        callback.invoke(JsCallResult.JsCallResultFactory.failure(2, "缺少 fileId", null))
                        return
                    }

                    // The provider can return null, so that case is reported rather than posted.
                    val webView = webViewProvider.invoke()
                    if (webView == null) {
                        callback.invoke(JsCallResult.JsCallResultFactory.failure(2, "webview 不可用", null))
                        return
                    }

                    // The main-thread task takes the callback along, so the reply is sent from
                    // there, not from this method.
                    MainThread.mainHandler.post(
                        c_2(this@OpenSourcesJsbHandler, webView, callback, fileId, 4)
                    )
                } catch (e: Exception) {
                    // Malformed JSON throws from Gson and is reported with the same code 2.
                    callback.invoke(JsCallResult.JsCallResultFactory.failure(2, e.message ?: "解析参数失败", null))
                }
            }
        }
    }
}
