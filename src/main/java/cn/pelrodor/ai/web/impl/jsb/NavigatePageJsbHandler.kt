/*
 * Web bridge handler named navigatePage that opens a URL from page script. The payload is
 * stringified, unescaped and parsed with Gson into NavigatePageParams, then dispatched on target.
 * A missing target or blank opens the URL through the registered WebNavigator from the top
 * activity. self loads it into the calling WebView. Any other value does nothing. Success is
 * answered after dispatch, and errors answer failure code 3.
 */
package cn.pelrodor.ai.web.impl.jsb

import android.webkit.WebView
import app.web.bridge.JsCallResult
import app.web.bridge.WebBridgeFactory
import app.web.bridge.WebRequestHandler
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.common.util.JsonUtils
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import app.web2.JsBridge
import web.bridge.WebNavigator
import app.registry.ServiceRegistry

class NavigatePageJsbHandler : WebBridgeFactory {

    override fun getBridgeName(): String = "navigatePage"

    override fun provideMethodHandler(webViewProvider: () -> WebView?): WebRequestHandler {
        return object : WebRequestHandler {
            override fun handleData(data: Any?, callId: String, callback: (JsCallResult) -> Unit) {
                try {
                    // Example: the text {\"url\":\"a\"} becomes {"url":"a"}, so Gson sees plain
                    // JSON quotes.
                    val dataStr = data.toString().trim().replace("\\\"", "\"") // 先把 \" 替换为 "

                    val params = JsonUtils.getGson().fromJson<NavigatePageParams>(
                        dataStr,
                        object : TypeToken<NavigatePageParams>() {}.type
                    )

                    // A missing target is treated as blank.
                    val target = params.target ?: "blank"

                    // If there is no top activity, the elvis return leaves handleData without
                    // invoking the callback at all.
                    if (target == "blank") {
                        // 没声明的默认当blank处理
                        ServiceRegistry.firstOf(WebNavigator::class.java).openWebPage(
                            ActivityStack.getTopActivity() ?: return,
                            params.url, "", false, null
                        )
                    } else if (target == "self") {
                        // 在当前 webview 中加载
                        webViewProvider()?.let { webView -> webView.post { webView.loadUrl(params.url) } }
                    }

                    // 返回成功结果
                    callback.invoke(
                        JsCallResult(true, null)
                    )
                } catch (e: Exception) {
                    // 返回错误结果
                    callback.invoke(
                        JsCallResult.JsCallResultFactory.failure(3, null, null)
                    )
                }
            }
        }
    }

    data class NavigatePageParams(
        @SerializedName("url") var url: String,
        @SerializedName("target") var target: String?
    ) {
        override fun toString(): String {
            return "OpenPageParams(url=$url, target=$target)"
        }
    }
}
