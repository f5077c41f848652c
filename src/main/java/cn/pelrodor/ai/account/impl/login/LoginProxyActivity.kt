package cn.pelrodor.ai.account.impl.login

import android.os.Bundle

import app.event.LoginWithoutBackEvent
import app.registry.ServiceRegistry
import app.threading.MainDispatchers
import app.ui.base.BaseActivity
import app.util.DebugLog

import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.loginawarecontext.LoginParams
import cn.pelrodor.ai.config.api.model.Config

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import launcher.LoginLauncher

class LoginProxyActivity: BaseActivity() {

    private val isCancelable = true

    private var loginCallback: ((LoginData) -> Unit)? = null
    private var waitingForCallback = true

    private val isAnimated = true

    override fun shouldShowDebugPanel(): Boolean {
        return isCancelable
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without intent extras or a LoginParams parcel there is nothing to log in for, so the
        // activity finishes at once.
        if (extrasBundle != null && loginParams != null) {
            // The config read runs on the IO dispatcher. When there is no review config it returns
            // quietly and leaves the login requirement as it was.
            MainScope().launch(MainDispatchers.ioDispatcher) {
                val reviewConf = (DebugLog.getConfig("review")?.data as Config?)?.review ?: return@launch
                ServiceRegistry.first<AccountApi>().setLoginRequired(reviewConf.skipPrivacy)
            }
            val accountApi: AccountApi = ServiceRegistry.firstOf()
            //登录入口，获取登录器
            val loginLauncher: LoginLauncher =
                accountApi.getService(LoginLauncher::class) ?: return

            // The launcher's result only reaches loginCallback. That stays null until the sticky
            // event arrives, and until then a successful login calls nothing.
            loginLauncher.onLoginResult(this) {
                loginCallback?.invoke(LoginData.SUCCESS)
            }
            return
        }
        finish()
    }

    /**
     * Being sticky, this also receives an event posted before the activity registered, so the
     * callback can be handed over before the activity exists.
     */
    @lt.i_2(sticky = true)
    fun onGetLoginWithoutCallback(e: LoginWithoutBackEvent) {
        loginCallback = e.afterLoginCB
        waitingForCallback = false
    }

    override fun shouldAnimate(): Boolean {
        return isAnimated
    }

    private val extrasBundle by lazy { intent.extras }

    private val loginParams by lazy {
        extrasBundle?.getParcelable<LoginParams>("loginParams")
    }

    companion object {
        const val DEFAULT_FLAGS2 = 0
    }
}
