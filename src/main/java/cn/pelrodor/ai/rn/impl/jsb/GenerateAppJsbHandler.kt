/*
 * Exposes a web bridge method named generateApp. Each call parses the incoming JSON string into
 * PreviewAppParams and, when androidBundleUrl is non-empty, passes that value to setLanguage on
 * the first AppBootstrap found in ServiceRegistry. The result always goes back through the
 * callback: success with null data, or failure code 2 carrying the exception message.
 */
package cn.pelrodor.ai.rn.impl.jsb

import android.webkit.WebView
import app.init.AppBootstrap
import cn.pelrodor.ai.common.util.JsonUtils
import com.google.gson.reflect.TypeToken
import app.bridge.PreviewAppMethodParams as PreviewAppParams
import app.registry.ServiceRegistry
import app.web.bridge.JsCallResult
import app.web.bridge.WebBridgeFactory
import app.web.bridge.WebRequestHandler

/**
 * 生成小应用 JSB Handler
 *
 * 负责从网页接收参数并转发给原生层
 */
public class GenerateAppJsbHandler : WebBridgeFactory {

    override fun provideMethodHandler(context: () -> WebView?): WebRequestHandler {
        return object : WebRequestHandler {
            override fun handleData(data: Any?, callId: String, callback: (JsCallResult) -> Unit) {
                // Any exception ends in the catch and yields failure code 2 instead of
                // propagating. This includes a null data value, which is what the RN path passes
                // when JS sends no params and which fails the String cast.
                try {
                    // 解析参数
                    val params = JsonUtils.gson().fromJson<PreviewAppParams>(data as String, object : TypeToken<PreviewAppParams>() {}.type)!!

                    // 有 Bundle 地址时交给 AppBootstrap 处理
                    if (params.androidBundleUrl.length > 0) {
                        ServiceRegistry.firstOf(AppBootstrap::class.java).setLanguage(params.androidBundleUrl);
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
        return "generateApp"
    }
}
