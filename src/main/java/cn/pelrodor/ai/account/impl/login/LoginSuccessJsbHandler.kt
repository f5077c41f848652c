/*
 * Handles the loginSuccess bridge call by closing the topmost activity when it is a
 * SingleFragmentActivity. The type check runs on the calling thread and reports failure code 2 if
 * it does not match. The finish and the success callback are posted to the main handler, where the
 * top activity is read again. If the top activity has changed by then and is no longer a
 * SingleFragmentActivity, no callback is made.
 */
package cn.pelrodor.ai.account.impl.login

import android.webkit.WebView

import app.web.bridge.JsCallResult
import app.web.bridge.WebBridgeFactory
import app.web.bridge.WebRequestHandler

import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.common.util.MainThread

import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

import app.ui.base.SingleFragmentActivity

class LoginSuccessJsbHandler : WebBridgeFactory {

    override fun provideMethodHandler(webViewProvider: () -> WebView?): WebRequestHandler {
        return object : WebRequestHandler {
            override fun handleData(args: Any?, callId: String, callback: (JsCallResult) -> Unit) {
                try {
                    val top = ActivityStack.getTopActivity()
                    if (top !is SingleFragmentActivity<*>){
                        callback(
                            JsCallResult.failure(
                                2,
                                "无法获取当前容器",
                                null
                            )
                        )
                        return
                    }
                    // Finishing happens on the main thread. Re-reading the top activity inside the
                    // post avoids finishing a stale reference if the stack changed after the check
                    // above.
                    MainThread.mainHandler.post {
                        (ActivityStack.getTopActivity() as? SingleFragmentActivity<*>)?.let {
                            it.finish()
                            callback(JsCallResult(true, null))
                        }
                    }
                } catch (e: Exception) {
                    // The arguments are parsed only on this exception path, and a parse exception
                    // here escapes before the callback runs.
                    val params = JsonUtils.getGson().fromJson<LoginSuccessMethodParams>(
                        args.toString(),
                        object : TypeToken<LoginSuccessMethodParams?>() {}.type
                    )
                    // Failure code 2 carries the exception message, or a fixed fallback text when
                    // the message is null.
                    callback(
                        JsCallResult.failure(
                            2,
                            e.message ?: "解析参数失败",
                            null
                        )
                    )
                }
            }

        }
    }

    override fun getBridgeName(): String {
        return "loginSuccess"
    }

    data class LoginSuccessMethodParams(@SerializedName("token") var token: String)
}
