/*
 * Handles the page's share call by parsing a JSON string into ShareParams and routing it by
 * content type. A request is refused before parsing unless the top activity is a BaseActivity.
 * Images go to the dispatcher's bytes path and URLs to its string path. Text goes straight to the
 * handler registered for the share type. After any of the three, the page is told success at once
 * rather than after the share completes.
 */
package cn.pelrodor.ai.share.impl.jsb

import app.ui.base.BaseActivity
import app.web.bridge.JsCallResult
import android.webkit.WebView
import app.web.bridge.WebBridgeFactory
import app.web.bridge.WebRequestHandler
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.share.api.ContentType
import com.google.gson.reflect.TypeToken
import app.jsbridge.JsBridgeDispatcher
import share.ShareParams

class ShareJsbMethodHandler : WebRequestHandler, WebBridgeFactory {
    /**
     * The page calls it as "share"; every page gets this same handler.
     */
    override fun getBridgeName() = "share"

    override fun provideMethodHandler(webViewProvider: () -> WebView?): WebRequestHandler = this

    override fun handleData(data: Any?, callId: String, callback: (JsCallResult) -> Unit) {
        if (data is String) {
            if (ActivityStack.getTopActivity() !is BaseActivity) {
                callback.invoke(
                    JsCallResult.JsCallResultFactory.failure(
                        2,
                        "环境异常",
                        null
                    )
                )
                return
            }
            try {
                // 解析分享的数据
                val params =
                    JsonUtils.gson.fromJson<ShareParams>(data, object : TypeToken<ShareParams>() {}.type)
                when (params.getContentType()) {
                    // 分享的是图片
                    ContentType.Image -> {
                        JsBridgeDispatcher.dispatchBytes(params, callback)
                    }
                    // 分享的是URL
                    ContentType.Url -> {
                        JsBridgeDispatcher.dispatchString(params, callback)
                    }
                    // 分享的是文本
                    ContentType.Text -> {
                        // If no handler is registered for this share type, the !! throws, and the
                        // catch below answers with code 3 instead of success.
                        JsBridgeDispatcher.handlers[params.getShareType()]!!.onFailure(params.content)
                    }
                    else -> {
                        // Any other content type gets code 2 and returns early, so the trailing
                        // success reply is not sent as well.
                        callback.invoke(
                            JsCallResult.JsCallResultFactory.failure(
                                2,
                                "不支持的分享类型",
                                null
                            )
                        )
                        return
                    }
                }
                // js直接返回
                callback.invoke(JsCallResult(true, null))
            } catch (e: Exception) {
                // Parse failures and exceptions thrown by the dispatch calls are reported with
                // code 3 and no message, unlike the code-2 checks above.
                callback.invoke(
                    JsCallResult.JsCallResultFactory.failure(
                        3,
                        null,
                        null
                    )
                )
            }
        } else {
            callback.invoke(
                JsCallResult.JsCallResultFactory.failure(
                    2,
                    "非法的分享参数",
                    null
                )
            )
        }
    }
}
