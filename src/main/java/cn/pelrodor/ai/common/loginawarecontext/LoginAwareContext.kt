/*
 * Runs a caller's action only once the user is logged in, and otherwise starts a login flow and
 * holds the action until the result comes back. A register extension on an activity or fragment
 * stores the context and gets a result launcher from LoginAwareContextInjector. It must run before
 * doAfterLogin or startLogin. startLogin saves the pending success and cancel callbacks. The
 * launcher's result handler then calls one of them and clears both.
 */
package cn.pelrodor.ai.common.loginawarecontext

import android.app.Activity
import android.content.Context
import android.os.Parcelable
import androidx.activity.result.ActivityResultLauncher
import app.ui.base.BaseActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import app.event.LoginWithoutBackEvent
import org.greenrobot.eventbus.EventBus

class LoginAwareContext : ILoginAwareContext {

    /**
     * Pending cancel callback. startLogin sets it, and it is cleared after a matching success or a
     * cancel result.
     */
    private var onCancel: ((Int) -> Unit)? = null
    /**
     * Set only by a register extension. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _context: Context

    private var loginLauncher: ActivityResultLauncher<LoginParams<Parcelable>>? = null

    private var holdOnCallback: ((LoginData?) -> Unit)? = null

    override fun doAfterLogin(
        action: ((LoginData?) -> Unit)?,
        cancel: ((Int) -> Unit)?,
        isBack: Boolean
    ) {
        // The injected helper calls the first lambda when the login is valid and the second to
        // start a login. If no helper was injected, the safe call does nothing and neither
        // callback runs.
        LoginAwareContextInjector.checkLoginValidHelper?.invoke(
            {
                action?.invoke(it)
            },
            { startLogin(isBack, action, cancel) }
        )
    }

    override fun getLoginContext(): Context = _context

    override fun BaseFragment.registerLoginAwareContext() {
        _context = requireContext()
        loginLauncher =
            LoginAwareContextInjector.loginLauncherFetcher?.invoke(_context as BaseActivity) {
                // Only a successful result tagged with LOGIN_ACTION_ID delivers data, and a
                // payload that is not LoginData arrives as null. Any other result that is not
                // CODE_CANCEL leaves both pending callbacks in place.
                if (it.actionId == LOGIN_ACTION_ID && it.success) {
                    holdOnCallback?.invoke(it.data as? LoginData)
                    holdOnCallback = null
                    onCancel = null
                } else if (it.code == CODE_CANCEL) {
                    onCancel?.invoke(it.code)
                    holdOnCallback = null
                    onCancel = null
                }
            }
    }

    override fun startLogin(
        isBack: Boolean,
        holdOnCallback: ((LoginData?) -> Unit)?,
        onCancel: ((Int) -> Unit)?
    ) {
        // When isBack is false, a sticky LoginWithoutBackEvent carries the success callback and a hook that
        // finishes the registered activity.
        if (!isBack) {
            EventBus.getDefault().postSticky(
                LoginWithoutBackEvent(holdOnCallback) {
                    (_context as? Activity)?.finish()
                }
            )
        }
        // Stored before launching so the result handler can find them. A second call before a
        // result replaces the earlier callbacks.
        this.holdOnCallback = holdOnCallback
        this.onCancel = onCancel
        // If no launcher was registered, nothing is launched, but the callbacks stay stored until
        // a later result.
        loginLauncher?.launch(
            LoginParams<Parcelable>(
            actionId = LOGIN_ACTION_ID,
            null,
            isBack
        ))
    }

    /**
     * Same result handling as the fragment version, but the activity itself becomes the login
     * context and the finish target.
     */
    override fun BaseActivity.registerLoginAwareContext() {
        _context = this
        loginLauncher =
            LoginAwareContextInjector.loginLauncherFetcher?.invoke(this) {
                if (it.actionId == LOGIN_ACTION_ID && it.success) {
                    holdOnCallback?.invoke(it.data as? LoginData)
                    holdOnCallback = null
                    onCancel = null
                } else if (it.code == CODE_CANCEL) {
                    onCancel?.invoke(it.code)
                    holdOnCallback = null
                    onCancel = null
                }
            }
    }

    companion object {
        const val ENTER_LOGIN_BUNDLE = "enter_login_bundle"
        const val ENTER_LOGIN_PARAMS = "enter_login_params"
        const val LOGIN_RESULT = "login_result"
        const val DEFAULT_LOGIN_ACTION_ID = 0
        /**
         * Tags login requests so that results from other actions are ignored by the handler.
         */
        const val LOGIN_ACTION_ID = 6
        const val CODE_CANCEL = 101
    }
}
