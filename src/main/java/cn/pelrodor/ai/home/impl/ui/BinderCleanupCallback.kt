package cn.pelrodor.ai.home.impl.ui

import app.login.AccountListener

class BinderCleanupCallback(private val fragment: MainFragment) : AccountListener {

    /**
     * Login and logout are handled the same way: drop the binder and observe login again.
     */
    override fun onLogin() {
        fragment.removeBinderForAppCode("")
        fragment.observeLoginState()
    }

    override fun onLogout() {
        fragment.removeBinderForAppCode("")
        fragment.observeLoginState()
    }
}
