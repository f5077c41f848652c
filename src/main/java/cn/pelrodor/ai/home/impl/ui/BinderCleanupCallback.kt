package cn.pelrodor.ai.home.impl.ui

import app.login.AccountListener

class BinderCleanupCallback(private val fragment: MainFragment) : AccountListener {

    /**
     * Finish and cancel are handled the same way: drop the binder and observe login again.
     */
    override fun onFinish() {
        fragment.removeBinderForAppCode("")
        fragment.observeLoginState()
    }

    override fun onCancel() {
        fragment.removeBinderForAppCode("")
        fragment.observeLoginState()
    }
}
