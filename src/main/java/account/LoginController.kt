/*
 * Binds the login flow to a fragment or activity and then runs it. Binding keeps the host's
 * context and registers the AccountApi login contract as an activity result launcher. startLogin
 * or doAfterLogin then store the caller's success and cancel callbacks and launch a login request.
 * A bind call must come first, because the context is lateinit and no launch happens while the
 * launcher is null. Only one pair of pending callbacks is held at a time, so each new request
 * replaces the previous pair.
 */
package account

import accountstate.hasLoginToken
import android.content.Context
import android.os.Parcelable
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.camera.core.impl.MultiCallback
import app.event.LoginWithoutBackEvent
import app.registry.ServiceRegistry
import app.ui.base.BaseActivity
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.loginawarecontext.LoginParams
import cn.pelrodor.ai.common.loginawarecontext.LoginResultParams
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import org.greenrobot.eventbus.EventBus

internal class LoginController : LoginContextProvider {
    /**
     * Stays null until bindFragment or bindActivity runs; until then, login requests store their
     * callbacks but start nothing.
     */
    var launcher: ActivityResultLauncher<LoginParams<Parcelable>>? = null
    var loginCallback: ((LoginData?) -> Unit)? = null
    var errorCallback: ((Int) -> Unit)? = null
    /**
     * Set by either bind method; calling getLoginContext before binding throws
     * UninitializedPropertyAccessException.
     */
    lateinit var _context: Context

    /**
     * Must run while the fragment is being created, because registerForActivityResult rejects
     * calls once the lifecycle has reached STARTED.
     */
    fun bindFragment(fragment: BaseFragment) {
        this@LoginController._context = fragment.requireContext()
        this@LoginController.launcher = fragment.registerForActivityResult(
            ServiceRegistry.firstOf(
                AccountApi::class.java
            ).getLoginContract<Parcelable>(), resultCallback
        )
    }

    fun bindActivity(activity: BaseActivity) {
        this._context = activity
        this.launcher = activity.registerForActivityResult<LoginParams<Parcelable>, LoginResultParams<Parcelable>>(
            ServiceRegistry.firstOf<AccountApi>(AccountApi::class.java).getLoginContract<Parcelable>(), resultCallback
        )
    }

    /**
     * A result counts as success only when the flag is set and data is non-null. Data that is not
     * a LoginData reaches loginCallback as null. Every other result passes its code to
     * errorCallback.
     */
    private fun handleLoginResult(result: LoginResultParams<Parcelable>) {
        if (result.success && result.data != null) { //登录成功
            this.loginCallback?.invoke(result.data as? LoginData)
        } else {
            this.errorCallback?.invoke(result.code)
        }
    }

    /**
     * Every login result goes to MultiCallback kind 15: a successful login posts LoginStatusChangedEvent
     * (which the account listeners hear) before the pending callback runs.
     */
    @Suppress("UNCHECKED_CAST")
    private val resultCallback: ActivityResultCallback<LoginResultParams<Parcelable>>
        get() = MultiCallback(this, 15) as ActivityResultCallback<LoginResultParams<Parcelable>>

    override fun getLoginContext(): Context {
        return _context
    }


    override fun doAfterLogin(callback: ((LoginData?) -> Unit)?, cancel: ((Int) -> Unit)?, isBack: Boolean) {
        // Signed-in users get the callback at once, with empty strings for missing ids, and no login
        // screen is shown.
        if (ServiceRegistry.firstOf(AccountApi::class.java).hasLoginToken()) {
            if (callback != null) {
                val userId = ServiceRegistry.firstOf(AccountApi::class.java).getLoginStateStore().getUserId() ?: ""
                val userName = ServiceRegistry.firstOf(AccountApi::class.java).getLoginStateStore().getToken() ?: ""
                callback.invoke(LoginData(userName, userId))
            }
        } else {
            // The callbacks are stored even when the launcher is missing.
            this.loginCallback = callback
            this.errorCallback = cancel
            if (launcher != null) {
                launcher!!.launch(LoginParams<Parcelable>(6, null, false))
            }
        }
    }

    override fun startLogin(
        allowBack: Boolean,
        loginCallback: ((LoginData?) -> Unit)?,
        errorCallback: ((Int) -> Unit)?
    ) {
        // Without a back option, announce the pending login together with a cancel hook
        if (!allowBack) EventBus.getDefault().post(LoginWithoutBackEvent(loginCallback,
            { this.loginCallback = null }))
        // The cancel hook sent in the event clears only loginCallback and leaves errorCallback
        // set.
        this.loginCallback = loginCallback
        this.errorCallback = errorCallback
        if (launcher != null) {
            launcher!!.launch(
                LoginParams<Parcelable>(6, null, allowBack)
            )
        }
    }

    /**
     * Both extension overrides just delegate, so calling registerLoginAwareContext on a fragment
     * or activity is the same as calling the matching bind method.
     */
    override fun BaseFragment.registerLoginAwareContext() = bindFragment(this)

    override fun BaseActivity.registerLoginAwareContext() = bindActivity(this)
}
