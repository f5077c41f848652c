/*
 * Exposes a web bridge method named chooseTab. The handler parses the JSON string payload into
 * ChooseTabParams and uses its name as a key. It asks the first registered PodcastPlayerListener
 * to open that key against the top activity, then reports success through the callback. Any
 * exception is reported as failure code 2 with its message.
 */
package cn.pelrodor.ai.home.jsb

import android.webkit.WebView
import app.web.bridge.JsCallResult
import app.web.bridge.WebBridgeFactory
import app.web.bridge.WebRequestHandler
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.common.util.JsonUtils
import com.google.gson.annotations.SerializedName
import ui.main.PodcastPlayerListener
import app.registry.ServiceRegistry

class ChooseTabJsbHandler : WebBridgeFactory {
    override fun provideMethodHandler(webViewProvider: () -> WebView?): WebRequestHandler {
        return object : WebRequestHandler {
            override fun handleData(
                paramsJson: Any?,
                callId: String,
                callback: (JsCallResult) -> Unit
            ) {
                try {
                    val podcastPlayer =
                        ServiceRegistry.firstOf(PodcastPlayerListener::class.java)
                    val activity = ActivityStack.getTopActivity()
                    // A null or non-string payload makes this cast throw, so the call ends in the
                    // catch below.
                    val params = JsonUtils.fromJson<ChooseTabParams>(paramsJson as String)
                    // A null parse result falls back to an empty key, which is still passed to
                    // openPodcast.
                    val key = params?.name ?: ""
                    podcastPlayer.openPodcast(activity, key)
                    callback(JsCallResult(true, null))
                } catch (e: Exception) {
                    callback(JsCallResult.JsCallResultFactory.failure(2, e.message ?: "解析参数失败", null))
                }
            }

        }
    }

    override fun getBridgeName() = "chooseTab"

    data class ChooseTabParams(
        @SerializedName("name")
        val name: String,
    )
}
