/*
 * A full-screen, single-instance entry activity that starts one-key login and turns its outcome
 * into either an activity result or a callback. It finishes at once unless the intent carries the
 * entry bundle with login params. Meanwhile it reads the review config on the IO dispatcher to set
 * the privacy-skip flag. A sticky LoginEvent, when delivered, switches the outcome from setResult
 * to the event's callback.
 */
package cn.pelrodor.ai.account.login

import accountapi.AccountService
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import cn.pelrodor.ai.account.login.onekey.OneKeyLoginService
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.loginawarecontext.LoginParams
import cn.pelrodor.ai.common.loginawarecontext.LoginResultParams
import cn.pelrodor.ai.common.ui.activity.BaseActivity
import cn.pelrodor.ai.config.api.model.Config
import coroutine.scope
import dispatcher.DispatcherHolder
import event.LoginEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import repository.UserRepository
import app.registry.ServiceRegistry

/**
 * 不同的登陆有统一的互相跳转的代理入口
 */
class LoginProxyActivity : BaseActivity() {
    override val isFullScreen = true
    override val isSingleInstance = true
    private var loginCallback: ((data: LoginData?) -> Unit)? = null
    /**
     * When true, the outcome is returned through setResult. onGetLoginWithoutCallback clears it.
     */
    private var setResultOnFinish = true

    /**
     * Each value is read lazily once. loginParams is null when the bundle or its entry is missing.
     */
    private val enterBundle: Bundle? by lazy { intent.getBundleExtra("enter_login_bundle") }
    private val loginParams: LoginParams<Parcelable>? by lazy {
        enterBundle?.getParcelable("enter_login_params")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if(enterBundle == null || loginParams == null) {
            finish()
            return
        }

        // 检查是否为审核模式
        scope().launch(DispatcherHolder.io) {
            // A null config or review section leaves the privacy-skip flag unchanged.
            val config: Config? = UserRepository.get("review")?.data
            config?.review?.apply {
                ServiceRegistry.firstOf(AccountService::class.java).setSkipPrivacy(skipPrivacy)
            }
        }

        // 一键登录
        ServiceRegistry.firstOf(AccountService::class.java)
            .findOrNull(OneKeyLoginService::class)
            ?.launch(this) { result ->
                when(result.actionId) {
                    // Action 0 ends with RESULT_CANCELED and no data. Action ids other than 0 and
                    // 6 are ignored and leave the activity open.
                    0 -> {
                        setResult(RESULT_CANCELED)
                        finish()
                    }
                    6 -> {
                        val loginResult = LoginResultParams(
                            actionId = result.actionId,
                            success = result.success,
                            data = result.data as? LoginData,
                            code = result.code
                        )
                        // For example, a successful result gives RESULT_OK with login_result. On
                        // the callback path, a failed login finishes without calling the callback.
                        if(setResultOnFinish) {
                            setResult(
                                if(result.success) {
                                    RESULT_OK
                                } else {
                                    RESULT_CANCELED
                                }, Intent().apply {
                                    putExtra("login_result", loginResult)
                                }
                            )
                        } else {
                            if(result.success) loginCallback?.invoke(result.data as? LoginData)
                        }
                        finish()
                    }
                }
            }
    }

    /**
     * With sticky delivery, an event posted before subscription still reaches this method.
     */
    @Subscribe(sticky = true)
    fun onGetLoginWithoutCallback(event: LoginEvent) {
        loginCallback = event.callback
        setResultOnFinish = false
    }
}
