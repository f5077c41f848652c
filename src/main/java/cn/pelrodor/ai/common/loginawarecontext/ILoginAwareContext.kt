/*
 * Declares a context that can require login before running an action, passing LoginData or an int
 * cancel code to callbacks, and can be registered on fragments or activities.
 */
package cn.pelrodor.ai.common.loginawarecontext

import android.content.Context
import app.ui.base.BaseActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment

interface ILoginAwareContext {
    fun getLoginContext(): Context
    fun doAfterLogin(action: ((LoginData?) -> Unit)?, cancel: ((Int) -> Unit)? = null, isBack: Boolean = true)

    fun startLogin(
        isBack: Boolean,
        action: ((LoginData?) -> Unit)?,
        cancel: ((Int) -> Unit)?,
    )

    fun BaseFragment.registerLoginAwareContext()

    fun BaseActivity.registerLoginAwareContext()
}
