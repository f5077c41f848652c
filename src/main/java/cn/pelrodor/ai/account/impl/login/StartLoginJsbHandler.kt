/*
 * Handles the login bridge call. It parses the JSON argument into LoginMethodParams and accepts
 * only type fastLogin; any other type gets failure code 2. The top activity must implement
 * ILoginAwareContext, otherwise failure code 2 is returned. With an empty version, the callback
 * waits for the login to finish. With a non-empty version, success is reported immediately and the
 * login outcome is routed to CallbackHandler and CallbackDispatcher instead.
 */
package cn.pelrodor.ai.account.impl.login

import android.webkit.WebView

import app.web.bridge.JsCallResult
import app.web.bridge.WebBridgeFactory
import app.web.bridge.WebRequestHandler

import cn.pelrodor.ai.common.loginawarecontext.ILoginAwareContext
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.common.util.ToastUtils

import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

class StartLoginJsbHandler : WebBridgeFactory {

    override fun provideMethodHandler(webViewProvider: () -> WebView?): WebRequestHandler {
        return object  : WebRequestHandler{
            override fun handleData(args: Any?, callId: String, callback: (JsCallResult) -> Unit) {
                try {
                    val params = JsonUtils.getGson().fromJson<LoginMethodParams>(
                        args as String, object : TypeToken<LoginMethodParams?>() {}.type)!!
                    // This is an exact, case-sensitive match, so "FastLogin" falls into the
                    // unsupported branch.
                    if(params.type == "fastLogin"){
                        val intent = ActivityStack.getTopActivity()
                        (intent as? ILoginAwareContext)?.let{
                            // null and "" are treated alike, so the caller waits for the result.
                            if(params.version.isNullOrEmpty()){
                                // On success, the token (or null) is returned as data. On failure,
                                // code 1 is returned with a null message and the error code as a
                                // string in the third argument.
                                it.startLogin(true, { result -> callback(JsCallResult(true, result?.token)) }, { code -> callback(JsCallResult.failure(1, null, code.toString())) })
                            } else {
                                // The caller is answered before the login starts, so the real
                                // outcome never passes through this callback.
                                callback(JsCallResult(true, null))
                                it.startLogin(true, { result -> CallbackHandler(this@StartLoginJsbHandler, 0).invoke(result) }, { code -> CallbackDispatcher(this@StartLoginJsbHandler, 0).invoke(code) })
                            }
                        }
                        // A separate check is needed because let skipped non-matching and null top
                        // activities without calling back.
                        if (intent !is ILoginAwareContext) {
                            callback(JsCallResult.failure(2, "当前页面不支持登录", null))
                        }
                    } else {
                        callback(JsCallResult.failure(2, "不支持的登录类型", null))
                    }
                } catch (e: Exception) {

                    callback(JsCallResult.failure(2,  e.message ?: "解析参数失败", null))
                }
            }

        }
    }

    override fun getBridgeName(): String {
        return "login"
    }

    companion object {
        /**
         * 如果登录失败的情况下，显示登录失败的原因
         */
        fun showLoginError(handler: StartLoginJsbHandler, it: JsCallResult?) {
            // The toast is shown only for a non-null, failed result whose message is not empty.
            if (it != null && !it.success) {
                it.message?.takeIf { it.isNotEmpty() }?.let {
                    ToastUtils.showToastText(it)
                }
            }
        }

    }

    /**
     * login函数参数
     *
     * @param type 登录类型，目前仅支持fastLogin（一键登录）
     * @param version 为空时等待登录结果后回调，非空时立即回调
     */
    data class LoginMethodParams(@SerializedName("type") var type: String,@SerializedName("version") var version: String?)
}
