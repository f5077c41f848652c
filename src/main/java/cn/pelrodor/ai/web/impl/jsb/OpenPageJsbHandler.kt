/*
 * Web bridge handler named openPage that routes a URL from page script to one of three places. The
 * payload is unescaped and parsed into OpenPageParams. A URL with the iflow prefix goes to the
 * registered PushNotifier with the WebView's context. Otherwise target picks
 * WebNavigator.openInActivity for fullScreen, the default, or WebNavigator.openUrl on the top
 * activity for panel. Unknown targets do nothing but still answer success. A null parse or any
 * exception answers failure code 2.
 */
package cn.pelrodor.ai.web.impl.jsb

import android.webkit.WebView
import androidx.core.os.bundleOf
import app.ui.base.BaseActivity
import app.web.bridge.JsCallResult
import app.web.bridge.WebBridgeFactory
import app.web.bridge.WebRequestHandler
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.JsonUtils
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import web.bridge.WebNavigator
import push.message.PushNotifier
import app.registry.ServiceRegistry

class OpenPageJsbHandler : WebBridgeFactory {

    override fun getBridgeName(): String = "openPage"

    override fun provideMethodHandler(webViewProvider: () -> WebView?): WebRequestHandler {
        return object : WebRequestHandler {
            override fun handleData(data: Any?, callId: String, callback: (JsCallResult) -> Unit) {
                // Taken outside the try, so a null payload becomes the text null.
                val rawData = data.toString()
                try {
                    val dataStr = rawData.trim().replace("\\\"", "\"") // 先把 \" 替换为 "


                    val params = JsonUtils.getGson().fromJson<OpenPageParams>(
                        dataStr,
                        object : TypeToken<OpenPageParams>() {}.type
                    ) ?: run {
                        // Gson returns null for empty input or a JSON null, so those cases land
                        // here rather than in the catch.
                        callback.invoke(
                            JsCallResult.JsCallResultFactory.failure(2, "解析参数失败", null)
                        )
                        return
                    }

                    val url = params.url

                    // Any URL with the iflow prefix is never opened as a page. A WebView without a
                    // context skips the notifier but still reports success.
                    if (url.startsWith("iflow")) {
                        val view = webViewProvider()
                        view?.context?.let {
                            ServiceRegistry.firstOf(PushNotifier::class.java)
                                .showNotification(it, url)
                        }

                        // 返回成功结果
                        callback.invoke(
                            JsCallResult(true, null)
                        )

                        return
                    }

                    // A missing target defaults to fullScreen.
                    val target = params.target ?: "fullScreen"

                    if (target == "fullScreen") {
                        // With no top activity this returns from handleData without any callback.
                        // The back flag is true when isShowBack is set or the title is non-blank:
                        // isShowBack false with title News gives true, and a blank title gives
                        // false. hasPaddingTop is the inverse of top.
                        ServiceRegistry.firstOf(WebNavigator::class.java).openInActivity(
                            ActivityStack.getTopActivity() ?: return,
                            params.url,
                            params.title ?: "",
                            params.isShowBack || params.title.isNullOrBlank().not(),
                            bundleOf(
                                "hasPaddingTop" to !params.top,
                                "webviewParams" to params.data,
                            ),
                            true
                        )
                    } else if (target == "panel") {
                        // The top activity is mapped to its FragmentActivity and must be a
                        // BaseActivity; otherwise the panel is skipped and success is still
                        // reported.
                        val activity =
                            ActivityStack.getTopActivity()?.let { AppUtils.findFragmentActivity(it) } as? BaseActivity
                        activity?.let {
                            // The toolbar is always shown, bgColorDay is passed as referrer and
                            // bgColorNight as source.
                            ServiceRegistry.firstOf(WebNavigator::class.java)
                                .openUrl(
                                    activity = it,
                                    url = params.url,
                                    title = params.title,
                                    showToolbar = true,
                                    referrer = params.bgColorDay,
                                    source = params.bgColorNight
                                )
                        }
                    }

                    // 返回成功结果
                    callback.invoke(JsCallResult(true, null))
                } catch (e: Exception) {
                    // 返回错误结果
                    callback.invoke(
                        JsCallResult.JsCallResultFactory.failure(2, e.message ?: "解析参数失败", null)
                    )
                }
            }
        }
    }

    /**
     * There is no no-arg constructor, so Gson allocates the object without Kotlin's null checks:
     * missing keys leave strings null and booleans false. A null url then throws at startsWith and
     * reaches the catch.
     */
    data class OpenPageParams(
        @SerializedName("url") var url: String,
        @SerializedName("target") var target: String?,
        @SerializedName("title") var title: String?,
        @SerializedName("isShowBack") var isShowBack: Boolean,
        @SerializedName("top") var top: Boolean,
        @SerializedName("data") var data: String,
        @SerializedName("bgColorDay") var bgColorDay: String?,
        @SerializedName("bgColorNight") var bgColorNight: String?
    )
}
