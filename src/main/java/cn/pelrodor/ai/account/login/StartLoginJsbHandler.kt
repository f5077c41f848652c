/*
 * Answers the JavaScript bridge "login" call from a WebView. It parses the JSON parameters,
 * accepts only type "fastLogin", and starts login on the current BaseActivity. When a version is
 * given, JS gets an immediate success reply, and the real outcome is pushed later through callJs
 * "iFlowLogin". Without a version, the onResult reply is held until login finishes. A non-empty
 * token posts the login data to LoginStore, and the success callbacks post a LoginStateEvent.
 */
package cn.pelrodor.ai.account.login

import android.webkit.WebView
import cn.pelrodor.ai.common.ui.activity.BaseActivity
import cn.pelrodor.ai.common.util.ActivityHolder
import cn.pelrodor.ai.common.util.fromJson
import cn.pelrodor.ai.common.util.showToast
import cn.pelrodor.ai.common.util.toJson
import cn.pelrodor.ai.common.util.toJsonObject
import com.google.gson.annotations.SerializedName
import e2.LoginStore
import app.registry.ServiceRegistry
import org.greenrobot.eventbus.EventBus
import p5.JsBridge
import r5.JsbHandler
import r5.JsbMethodHandler
import r5.JsbResult
import u2.LoginStateEvent

/**
 * 启动登录
 */
class StartLoginJsbHandler : JsbHandler {

    /**
     * Gson model of the JSON string sent from JS; a missing or empty version selects the blocking
     * reply mode.
     */
    private data class LoginMethodParams(
        @SerializedName("type") val type: String,
        @SerializedName("version") val version: String?
    )

    override val methodName: String
        get() = "login"

    /**
     * webViewProvider is not read; each call builds a new handler object.
     */
    override fun provideMethodHandler(webViewProvider: () -> WebView?): JsbMethodHandler? {
        return object: JsbMethodHandler {
            override fun handleData(
                data: Any?,
                callId: String,
                onResult: (JsbResult?) -> Unit
            ) {
                try {
                    // The cast and !! throw when data is not a String or parses to null; the catch
                    // below turns that into a failed result.
                    val params = (data as String).fromJson<LoginMethodParams>()!!
                    // 检查入参，当前仅支持方式为一键登录
                    val loginType = params.type
                    if (loginType == "fastLogin") {
                        // Only a current activity that is a BaseActivity can start login; any
                        // other activity counts as none.
                        val currentActivity = ActivityHolder.current() as? BaseActivity
                        if (currentActivity == null) {
                            // No return follows, but the let below skips a null activity, so
                            // onResult is still called only once.
                            onResult(JsbResult.fail("当前页面无法启动登录"))
                        }
                        currentActivity?.let { activity ->
                            val isVersionSupport = !params.version.isNullOrEmpty()

                            // For example, version "2" takes the async branch, while null or ""
                            // takes the blocking branch.
                            if (isVersionSupport) {
                                // 立即给出响应，等待用户登录结果后，再主动回调JS
                                onResult(JsbResult(true, null))

                                // 带版本号时，支持异步调用
                                activity.startLogin(true, { loginData ->
                                    val success = !loginData?.token.isNullOrEmpty()
                                    // Success means a non-empty token; a null loginData or an
                                    // empty token still reaches JS as success with an empty
                                    // string.
                                    if (success) {
                                        // 发布事件，更新登录状态
                                        ServiceRegistry.firstOf(LoginStore::class.java).post(loginData)
                                    }

                                    // 回调JS，通知登录结果
                                    ServiceRegistry.firstOf(JsBridge::class.java).callJs(
                                        "iFlowLogin", JsbResult(true, loginData?.token ?: "").toJsonObject().toJson(),
                                        { result ->
                                            showLoginResultToast(result)
                                        }, false,
                                    )

                                    // 发布登录状态，登录成功/登录失败
                                    EventBus.getDefault().post(LoginStateEvent(success))
                                }, { code ->
                                    // 回调JS，通知登录结果
                                    ServiceRegistry.firstOf(JsBridge::class.java).callJs(
                                        "iFlowLogin", JsbResult.fail(code = code.toString()).toJsonObject().toJson(),
                                        { result ->
                                            showLoginResultToast(result)
                                        }, false,
                                    )
                                })
                            } else {
                                // 无版本号时，不支持异步调用，阻塞模式，完成登录后再给出响应
                                activity.startLogin(true, { loginData ->
                                    // 登录成功
                                    val success = !loginData?.token.isNullOrEmpty()
                                    if (success) {
                                        // 发布事件，更新登录状态
                                        ServiceRegistry.firstOf(LoginStore::class.java).post(loginData)
                                    }

                                    // 发布登录状态，登录成功/登录失败
                                    EventBus.getDefault().post(LoginStateEvent(success))

                                    // In blocking mode this is the only reply for a finished
                                    // login, so JS waits until the user finishes; success is true
                                    // even when the token is empty.
                                    onResult(JsbResult(true, loginData?.token ?: ""))
                                }, { code ->
                                    onResult(JsbResult(false, code = code.toString()))
                                })
                            }
                        }
                    } else {
                        // For example, type "password" ends here without touching any activity.
                        onResult(JsbResult.fail("不支持的登录类型"))
                    }
                } catch (e: Exception) {
                    // Falls back to a fixed message when the exception carries none.
                    onResult(JsbResult.fail(e.message ?: "解析参数失败"))
                }
            }

        }
    }

    /**
     * Shows a toast only when the JS reply reports failure with a non-empty message; a null reply
     * or success does nothing.
     */
    private fun showLoginResultToast(result: JsbResult?) {
        val msg = result?.message
        if (result != null && result.success.not() && msg.isNullOrEmpty().not()) {
            showToast(msg!!)
        }
    }
}
