/*
 * Registers the playPodcasts web bridge. Its handler reads the call data as a JSON string, parses
 * it into PlayPodcastParams with the shared Gson, posts a PlayPodcastEvent carrying the chatId on
 * the default EventBus and reports success. Any exception during parsing or posting is reported as
 * failure code 2.
 */
package cn.pelrodor.ai.home.impl.ui.podcast

import android.webkit.WebView
import app.web.bridge.JsCallResult
import app.web.bridge.WebBridgeFactory
import app.web.bridge.WebRequestHandler
import cn.pelrodor.ai.common.util.JsonUtils
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import org.greenrobot.eventbus.EventBus

/**
 * 播放播客 JS Bridge
 *
 * 桥名：playPodcasts
 * 参数：{ chatId: String }
 */
class PlayPodcastJsbHandler : WebBridgeFactory {
    override fun provideMethodHandler(webViewProvider: () -> WebView?): WebRequestHandler =
        object : WebRequestHandler {
            override fun handleData(data: Any?, callId: String, callback: (JsCallResult) -> Unit) {
                try {
                    // Data that is not a string becomes an empty string, which Gson parses to
                    // null, so the !! below throws and the call fails.
                    val dataJson = data as? String ?: ""
                    val params =
                        JsonUtils.gson.fromJson<PlayPodcastParams>(
                            dataJson,
                            object : TypeToken<PlayPodcastParams>() {}.type,
                        )

                    // 触发播放事件
                    EventBus.getDefault().post(PlayPodcastEvent(params!!.chatId))

                    callback(
                        JsCallResult(
                            success = true,
                            null,
                        )
                    )
                } catch (e: Exception) {
                    // The failure uses the exception's message, or the fixed text when the
                    // exception has none.
                    callback(
                        JsCallResult.failure(
                            2,
                            e.message ?: "解析参数失败",
                            null,
                        )
                    )
                }
            }
        }

    /**
     * JS callers must use this exact name to reach the handler.
     */
    override fun getBridgeName(): String = "playPodcasts"

    /**
     * 播放请求参数
     */
    data class PlayPodcastParams(
    /** 会话标识 */
        @SerializedName("chatId")
        val chatId: String,
    )
}
