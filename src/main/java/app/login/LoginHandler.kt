/*
 * Callback that receives a login result from the login proxy activity, with an optional action
 * callback.
 */
package app.login

import cn.pelrodor.ai.account.impl.ActionCallback
import cn.pelrodor.ai.account.impl.login.LoginProxyActivity

interface LoginHandler {

    fun onLoginResult(
        loginActivity: LoginProxyActivity,
        callback: ActionCallback?,
    )
}
