/*
 * Exposes a web bridge method named previewApp. It parses the incoming JSON into PreviewAppParams
 * and, for a non-empty androidBundleUrl, calls initSdk on the first AppBootstrap in
 * ServiceRegistry with an Android context. That context comes from the WebView the caller
 * supplies, or from ActivityStack's top activity when the supplier yields null, as it does for
 * calls routed from React Native.
 */
package cn.pelrodor.ai.rn.impl.jsb

import android.webkit.WebView
import app.init.AppBootstrap
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.common.util.JsonUtils
import com.google.gson.reflect.TypeToken
import app.bridge.PreviewAppMethodParams as PreviewAppParams
import app.registry.ServiceRegistry
import app.web.bridge.JsCallResult
import app.web.bridge.WebBridgeFactory
import app.web.bridge.WebRequestHandler

public class PreviewAppJsbHandler : WebBridgeFactory {

    override fun provideMethodHandler(context: () -> WebView?): WebRequestHandler {
        return object : WebRequestHandler {
            override fun handleData(data: Any?, callId: String, callback: (JsCallResult) -> Unit) {
                // Cast failures, JSON parse errors and exceptions thrown by initSdk all end in the
                // catch below and are reported as failure code 2.
                try {
                    // 解析参数
                    val params = JsonUtils.gson().fromJson<PreviewAppParams>(data as String, object : TypeToken<PreviewAppParams>() {}.type)!!

                    // 有 Bundle 地址时调用 AppBootstrap 的 initSdk 方法
                    if (params.androidBundleUrl.length > 0) {
                        // 从 WebView 获取 Context，然后调用 initSdk；RN 调用时没有 WebView，用当前页面
                        val activity = context.invoke()?.context ?: ActivityStack.getTopActivity()
                        // With neither a WebView nor a top activity, initSdk is skipped without
                        // notice and the callback still reports success.
                        if (activity != null) {
                            ServiceRegistry.firstOf(AppBootstrap::class.java).initSdk(activity, params.androidBundleUrl);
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

    override fun getBridgeName(): String {
        return "previewApp"
    }
}
