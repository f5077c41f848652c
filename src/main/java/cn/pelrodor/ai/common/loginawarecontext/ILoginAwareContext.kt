package cn.pelrodor.ai.common.loginawarecontext

import android.content.Context

interface ILoginAwareContext {
    fun getLoginContext(): Context
    fun doAfterLogin(action: (LoginData) -> Unit)

    /**
     * cancel may be null; action receives the LoginData.
     */
    fun startLogin(
        isBack: Boolean,
        action: (LoginData) -> Unit,
        cancel: ((Int) -> Unit)?,
    )
}
