/*
 * Connects a host activity or fragment to the account service's login screen and passes the
 * outcome to caller callbacks. One of the bind extensions must run first. It records the context
 * and registers a result launcher whose callback sends code 0 with LoginData to the stored success
 * handler and code 1 to the cancel handler, ignoring other codes. doAfterLogin and startLogin
 * store handlers and then launch, so the most recent call's handlers get the next result. Before
 * any bind, launches are skipped and getLoginContext throws.
 */
package cn.pelrodor.ai.account.api

import android.app.Activity
import android.content.Context
import android.os.Parcelable
import androidx.activity.result.ActivityResultLauncher
import cn.pelrodor.ai.common.loginawarecontext.ILoginAwareContext
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.loginawarecontext.LoginParams
import cn.pelrodor.ai.common.ui.activity.BaseActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import event.LoginFinishEvent
import app.registry.ServiceRegistry
import xj.c_2

class LoginCheck : ILoginAwareContext {
    private var onLoginSuccess: ((data: LoginData) -> Unit)? = null
    private var onLoginCancel: ((errorCode: Int) -> Unit)? = null
    /**
     * Stays null until a bind extension runs; as AndroidX requires for registerForActivityResult,
     * binding must happen before the host reaches STARTED.
     */
    private var loginLauncher: ActivityResultLauncher<LoginParams<Parcelable>>? = null

    private lateinit var _context: Context

    fun BaseActivity.bindActivity() {
        _context = this
        loginLauncher =
            registerForActivityResult(ServiceRegistry.firstOf(AccountService::class.java).getLoginContract<Parcelable>()) { result ->
                if (result.code == 0) {
                    (result.data as? LoginData)?.let { onLoginSuccess?.invoke(it) }
                } else if (result.code == 1) {
                    onLoginCancel?.invoke(result.code)
                }
            }
    }

    fun BaseFragment.bindFragment() {
        // Stores the fragment's host context, so getLoginContext returns that context and not the
        // fragment.
        _context = requireContext()
        loginLauncher =
            registerForActivityResult(ServiceRegistry.firstOf(AccountService::class.java).getLoginContract<Parcelable>()) { result ->
                if (result.code == 0) {
                    (result.data as? LoginData)?.let { onLoginSuccess?.invoke(it) }
                } else if (result.code == 1) {
                    onLoginCancel?.invoke(result.code)
                }
            }
    }

    override fun doAfterLogin(callback: ((data: LoginData) -> Unit)?) {
        // If already logged in, the callback runs at once with the stored token and uid, each null
        // replaced by an empty string, and no screen opens.
        if (ServiceRegistry.firstOf(AccountService::class.java).isLoggedIn()) {
            callback?.invoke(
                LoginData(
                    token = ServiceRegistry.firstOf(AccountService::class.java).getUserStorage().token ?: "",
                    uid = ServiceRegistry.firstOf(AccountService::class.java).getUserStorage().uid ?: "",
                )
            )
        } else {
            onLoginSuccess = callback
            loginLauncher?.launch(LoginParams(6, null, false))
        }
    }

    override fun getLoginContext(): Context {
        return _context
    }

    override fun startLogin(
        autoFinish: Boolean,
        onSuccess: ((data: LoginData) -> Unit)?,
        onCancel: ((errorCode: Int) -> Unit)?
    ) {
        // A LoginFinishEvent is built only when the login screen won't finish itself; it carries a
        // hook that finishes the bound context if that is an Activity, plus the success callback.
        if (!autoFinish) {
            val event = LoginFinishEvent({
                (_context as? Activity)?.finish()
            }, onSuccess)
            val bus = c_2.b()
            // Keep the event as sticky so that subscribers registered later still receive it
            synchronized(bus.c) {
                bus.c.put(LoginFinishEvent::class.java, event)
            }
            bus.f(event)
        }
        onLoginSuccess = onSuccess
        onLoginCancel = onCancel
        loginLauncher?.launch(LoginParams(6, null, autoFinish))
    }
}
