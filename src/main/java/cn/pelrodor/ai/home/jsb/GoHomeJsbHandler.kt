/*
 * Handles the goBackHome bridge call in two guarded stages. The first stage parses the optional
 * type, reads the podcast player's title and posts a GoHomeEvent on the default EventBus; a
 * failure there reports code 2 and stops. The second stage attaches the top activity to the
 * player, but only when the WebView is not hosted in HomeActivity or its tag equals that title. It
 * then reports success.
 */
package cn.pelrodor.ai.home.jsb

import android.webkit.WebView
import app.web.bridge.JsCallResult
import app.web.bridge.WebBridgeFactory
import app.web.bridge.WebRequestHandler
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.home.impl.ui.HomeActivity
import com.google.gson.annotations.SerializedName
import homeevents.GoHomeEvent
import ui.main.PodcastPlayerListener
import org.greenrobot.eventbus.EventBus
import app.registry.ServiceRegistry

class GoHomeJsbHandler : WebBridgeFactory {
    override fun provideMethodHandler(webViewProvider: () -> WebView?): WebRequestHandler {
        return object : WebRequestHandler {
            override fun handleData(
                paramsJson: Any?,
                callId: String,
                callback: (JsCallResult) -> Unit
            ) {
                // These are declared outside the try so the second stage can read what the first
                // one produced.
                var params: GoHomeParams? = null
                var title: String? = null
                try {
                    // A null or non-string payload is parsed as an empty string instead of failing
                    // the cast.
                    params = JsonUtils.fromJson<GoHomeParams>(paramsJson as? String ?: "")
                    title = ServiceRegistry.firstOf(PodcastPlayerListener::class.java).getTitle()
                    val event = GoHomeEvent(true)
                    // The event is posted before the host and title check, so it goes out even
                    // when no context is attached afterwards.
                    EventBus.getDefault().post(event)
                } catch (e: Exception) {
                    callback(JsCallResult.JsCallResultFactory.failure(2, e.message ?: "解析参数失败", null))
                    return
                }

                try {
                    // A null WebView gives a null context, which passes the !is test, so the
                    // player is still attached.
                    if (webViewProvider()?.context !is HomeActivity || title == webViewProvider()?.tag) {
                        // When params is null, the type is treated as 0.
                        when (params?.type ?: 0) {
                            0 ->
                                ServiceRegistry.firstOf(PodcastPlayerListener::class.java)
                                    .attachContext(ActivityStack.getTopActivity())

                            1 ->
                                ServiceRegistry.firstOf(PodcastPlayerListener::class.java)
                                    .attachContext(ActivityStack.getTopActivity())

                            else ->
                                ServiceRegistry.firstOf(PodcastPlayerListener::class.java)
                                    .attachContext(ActivityStack.getTopActivity())
                        }
                    }
                    // Success is reported whether or not the condition above held.
                    callback(JsCallResult(true, null))
                } catch (e: Exception) {
                    callback(JsCallResult.JsCallResultFactory.failure(2, e.message ?: "解析参数失败", null))
                }
            }
        }
    }

    override fun getBridgeName() = "goBackHome"
    data class GoHomeParams(
        @SerializedName("type")
        val type: Int,
    )
}
