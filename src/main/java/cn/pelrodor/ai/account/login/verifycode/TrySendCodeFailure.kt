/*
 * Shows a toast that starts with a fixed failure label and adds the server's error message, or the
 * default login error text when that message is null or empty.
 */
package cn.pelrodor.ai.account.login.verifycode

import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.showToast
import app.core.AppHolder

/**
 * 当请求发送验证码失败时的回调函数。
 */
internal object TrySendCodeFailure : (String?) -> Unit {

    override fun invoke(errorMsg: String?) {
        var msg = "发送失败："
        msg += errorMsg?.takeIf { it.isNotEmpty() }
                    ?: AppHolder.getInstance().getString(R.string.login_error_default)

        showToast(msg)
    }
}
