/*
 * Starts login from a short-lived activity. It needs both intent extras and a LoginParams
 * parcelable nested under enter_login_bundle/enter_login_params, and finishes at once if either is
 * missing. Otherwise it starts a background coroutine that sets the login-required flag from the
 * home config's review.skipPrivacy. It then gets a LoginLauncher from AccountApi and routes its
 * result to ActionCallback(this, 1). A sticky LoginWithoutBackEvent, when delivered, supplies
 * loginCallback and clears waitingForCallback.
 */
package cn.pelrodor.ai.account.impl.login

import android.os.Bundle

import app.event.LoginWithoutBackEvent
import app.registry.ServiceRegistry
import app.threading.MainDispatchers
import app.ui.base.BaseActivity
import app.home.config.HomeConfigStore

import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.loginawarecontext.LoginParams
import cn.pelrodor.ai.config.api.model.Config

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import auth.LoginLauncher
import cn.pelrodor.ai.account.impl.ActionCallback
import org.greenrobot.eventbus.Subscribe
import android.os.Parcelable

class LoginProxyActivity: BaseActivity() {

    /**
     * Constant true, so shouldShowDebugPanel always returns true.
     */
    private val isCancelable = true

    var loginCallback: ((LoginData?) -> Unit)? = null
    /**
     * Stays true until onGetLoginWithoutCallback receives the sticky event.
     */
    var waitingForCallback = true

    private val isAnimated = true

    override fun shouldShowDebugPanel(): Boolean {
        return isCancelable
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (extrasBundle != null && loginParams != null) {
            // This runs on the IO dispatcher alongside the launcher setup below, so nothing orders
            // setLoginRequired before onLoginResult.
            MainScope().launch(MainDispatchers.ioDispatcher) {
                // If the config or its review section is null, the coroutine returns and the
                // login-required flag is left unchanged.
                val reviewConf = ServiceRegistry.firstOf(HomeConfigStore::class.java).getConfig()?.review ?: return@launch
                ServiceRegistry.firstOf(AccountApi::class.java).setLoginRequired(reviewConf.skipPrivacy)
            }
            val accountApi: AccountApi = ServiceRegistry.firstOf(AccountApi::class.java)
            //登录入口，获取登录器
            val loginLauncher: LoginLauncher =
                accountApi.getService(LoginLauncher::class) ?: run { finish(); return }

            // The launcher's LoginResultParams goes to ActionCallback(this, 1): the result intent
            // while a caller waits for it, or loginCallback once the sticky event has arrived.
            loginLauncher.onLoginResult(this, ActionCallback(this, 1))
            // Returning here skips the finish() below, so the activity stays open until the login
            // result arrives.
            return
        }
        finish()
    }

    @Subscribe(sticky = true)
    fun onGetLoginWithoutCallback(e: LoginWithoutBackEvent) {
        loginCallback = e.afterLoginCB
        waitingForCallback = false
    }

    fun shouldAnimate(): Boolean {
        return isAnimated
    }

    private val extrasBundle by lazy { intent.extras }

    /**
     * Evaluated on first use in onCreate. It is null if the extras, the inner bundle or the
     * parcelable is missing.
     */
    private val loginParams by lazy {
        extrasBundle?.getBundle("enter_login_bundle")?.getParcelable<LoginParams<Parcelable>>("enter_login_params")
    }

    companion object {
        const val DEFAULT_FLAGS2 = 0
    }
}
