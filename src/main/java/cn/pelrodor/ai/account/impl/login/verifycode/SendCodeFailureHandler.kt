/*
 * Turns a failed send into feedback for the user and then runs the optional onFailure callback.
 * With kind 0 it toasts the message, or a default login error string when the message is null or
 * empty. Any other kind runs onFailure, wraps its result in a list, and afterwards casts p to
 * ReactApplicationContext.
 */
package cn.pelrodor.ai.account.impl.login.verifycode

import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.util.ToastUtils

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.defaults.DefaultTurboModuleManagerDelegate

import app.core.AppHolder

class SendCodeFailureHandler(
    @JvmField val onFailure: (() -> Any?)?,
    @JvmField val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        when (kind) {
            0 -> {
                var message = p as String?
                if (message != null) {
                    // An empty message is treated as null, so it falls back to the default text.
                    if (message.length <= 0) message = null
                }
                message = (message
                    ?: (AppHolder.getInstance() as FlowApplication)
                        .getString(cn.pelrodor.ai.common.util.R.string.login_error_default))
                ToastUtils.showToastText("发送失败：$message")
                onFailure?.invoke()
                return Unit
            }
            else -> {
                return listOf(onFailure?.invoke()).also { p as ReactApplicationContext }
            }
        }
    }
}
