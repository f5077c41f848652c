/*
 * Checks an SMS code against the repository, then on the main dispatcher stores the returned token
 * and uid through AccountApi and passes them to onSuccess, or shows a toast and calls onFailure.
 */
package cn.pelrodor.ai.account.impl.login.verifycode

import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ToastUtils
import kotlinx.coroutines.withContext
import app.registry.ServiceRegistry
import app.threading.MainDispatchers
import app.core.AppHolder

/**
 * 验证码登录
 */
suspend fun VerifyCodeSender.checkCode(id: String, code: String, onSuccess: ((String, String) -> Unit)?, onFailure: (() -> Unit)?) {
    try {
        val datas = VerifyCodeLoginRepository.verifyCode(id, code)
        withContext(MainDispatchers.mainDispatcher) {
            // A null response or one with success false gives null loginData, so token and uid are
            // null and the failure branch runs; success also needs both values to be non-empty.
            val loginData = datas?.takeIf { it.success }?.data
            val token = loginData?.token
            val uid = loginData?.uid

            if (token.isNullOrEmpty() || uid.isNullOrEmpty()) {
                // The server message is used when non-empty; a null or empty message falls back to
                // the default login error string.
                val message = datas?.message?.ifEmpty {
                    (AppHolder.getInstance() as FlowApplication).getString(R.string.login_error_default)
                } ?: (AppHolder.getInstance() as FlowApplication).getString(R.string.login_error_default)
                ToastUtils.showToastText(message)
                onFailure?.invoke()
                return@withContext
            }

            val accountApi = ServiceRegistry.firstOf(AccountApi::class.java)
            // The login data is saved before onSuccess runs, so the callback runs after AccountApi
            // has received it.
            accountApi.saveLoginData(LoginData(token, uid))
            onSuccess?.invoke(token, uid)
        }
    } catch (e: Exception) {
        // On exception the default error toast appears and onFailure runs.
        ToastUtils.showToastText((AppHolder.getInstance() as FlowApplication).getString(R.string.login_error_default))
        onFailure?.invoke()
    }
}
