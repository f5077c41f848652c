/*
 * Keeps the push binding in step with the account. Logout unbinds, and login binds the user id
 * from AccountApi's login state store; both use callbacks that ignore the result.
 */
package cn.pelrodor.ai.router.impl.push

import agoo.ActivityLauncher
import agoo.OperationCallback
import app.login.AccountListener
import app.registry.ServiceRegistry
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.application.FlowApplication

/**
 * push账号登录状态变化触发绑定/解绑
 */
class PushAccountListener(val application: FlowApplication) : AccountListener {
    override fun onLogout() {
        // 退出登录解绑
        ActivityLauncher.unbindUser(application, QuietRegisterCallback())
    }

    override fun onLogin() {
        // 登录后绑定
        ActivityLauncher.bindUser(
            application,
            ServiceRegistry.firstOf(AccountApi::class.java).getLoginStateStore().getUserId(),
            SilentRegisterCallback()
        )
    }

    /**
     * Both methods are empty, so unbind failures are dropped without any logging.
     */
    class QuietRegisterCallback : OperationCallback() {
        override fun onSuccess() {
        }

        override fun onFailure(errorCode: String?, errorMsg: String?) {
        }
    }
}
