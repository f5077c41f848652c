/*
 * Submits a verification code for a check id. A successful response that carries both a token and
 * a uid saves the login through the registered LoginDataStore and then hands the token and uid to
 * onSuccess. Result handling runs on DispatcherHolder.dispatcher, and every other outcome shows a
 * toast and calls onFailure.
 */
package cn.pelrodor.ai.account.login.verifycode

import c3.DispatcherHolder
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.showToast
import cn.pelrodor.ai.network.model.ResponseData
import e2.LoginDataStore
import app.registry.ServiceRegistry
import app.core.AppHolder
import kd.VerifyCodeApi
import kotlinx.coroutines.withContext

/**
 * Any exception shows the default error toast and then runs onFailure.
 */
internal suspend fun checkCode(
    id: String,
    code: String,
    onSuccess: ((String, String) -> Unit)?,
    onFailure: (() -> Unit)?,
) {
    try {
        val resp = VerifyCodeApi.verifyCode(id, code)
        withContext(DispatcherHolder.dispatcher) {
            checkCodeHandleRes(resp, onSuccess, onFailure)
        }
    } catch (_: Exception) {
        showToast(AppHolder.getInstance().getString(R.string.login_error_default))
        onFailure?.invoke()
    }
}

private fun checkCodeHandleRes(
    resp: ResponseData<LoginData>?,
    onSuccess: ((String, String) -> Unit)?,
    onFailure: (() -> Unit)?,
) {
    val token = resp?.data?.token
    val uid = resp?.data?.uid
    // Both token and uid must be non-empty. For example, success=true with token "abc" and uid
    // null takes the failure branch.
    if (resp?.success == true && !token.isNullOrEmpty() && !uid.isNullOrEmpty()) {
        // The login is saved before onSuccess runs, so the callback can rely on it being stored.
        ServiceRegistry.firstOf(LoginDataStore::class.java).saveLogin(
            cn.pelrodor.ai.common.loginawarecontext.LoginData(token, uid)
        )
        onSuccess?.invoke(token, uid)
    } else {
        // The server message is used only when it is non-empty; otherwise the default login error
        // text is shown.
        showToast(
            resp?.message?.takeIf { it.isNotEmpty() } ?: AppHolder.getInstance().getString(
                R.string.login_error_default
            )
        )
        onFailure?.invoke()
    }
}
