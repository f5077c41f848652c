package cn.pelrodor.ai.account.impl.login.onekey

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import app.registry.ServiceRegistry
import app.ui.base.BaseActivity
import auth.AuthUiConfig
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.account.api.R
import cn.pelrodor.ai.account.impl.account.AccountRepo
import cn.pelrodor.ai.account.impl.login.CallbackDispatcher
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.loginawarecontext.LoginResultParams
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.network.model.isSuccess
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * One-key login inside OneKeyLoginActivity: asks the number-auth SDK for the SIM's token and shows
 * its auth page; when that gives no token, or the user asks for it, SMS-code login opens
 * (AccountApi.createLoginIntent through the activity's one-key launcher) and its token and uid
 * come back to CallbackDispatcher(this, 1). The outcome goes back as "login_result".
 */
class OneKeyLoginFragment : BaseFragment(), AuthUiConfig {

    val viewModel: OneKeyLoginViewModel by viewModels { OneKeyLoginViewModelFactory(this) }

    override fun getLayoutResId(): Int = R.layout.fragment_one_key_login

    override fun createAnimator(view: View): ViewBinding = ViewBinding { view }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btn_close)?.setOnClickListener { close() }
        if (savedInstanceState == null) {
            startOneKeyLogin()
        }
    }

    private fun startOneKeyLogin() {
        val activity = requireActivity()
        val listener = OneKeyTokenListener(viewModel)
        val helper = PhoneNumberAuthHelper.getInstance(activity, listener)
        viewModel.tokenListener = listener
        viewModel.authHelper = helper
        val page = ServiceRegistry.firstOf(AccountApi::class.java).startOneKeyLogin(activity, helper, this)
        viewModel.uiConfig = page
        page?.configureAuthPage()
        helper.getLoginToken(activity, 5000)
    }

    /**
     * The SMS-code login page was left without a token: login is cancelled.
     */
    fun onLoginPageReady() {
        cancelLogin()
    }

    fun finishWithLoginData(loginData: LoginData) {
        val activity = activity ?: return
        viewModel.authHelper?.quitLoginPage()
        val intent = Intent()
        intent.putExtra("login_result", LoginResultParams(6, true, loginData, 0))
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    private fun cancelLogin() {
        viewModel.authHelper?.setAuthListener(null)
        viewModel.authHelper = null
        activity?.onBackPressed()
    }

    override fun onLoginFailed() {
        switchToVerifyCodeLogin()
    }

    @Suppress("UNCHECKED_CAST")
    override fun switchToVerifyCodeLogin() {
        val activity = activity as? BaseActivity ?: return
        viewModel.authHelper?.quitLoginPage()
        viewModel.authHelper?.setAuthListener(null)
        viewModel.authHelper = null
        val launchers = activity.resultLaunchers
        launchers.value = CallbackDispatcher(this, 1)
        (launchers.oneKeyLoginLauncher as ActivityResultLauncher<Any?>?)?.launch(Bundle())
    }

    override fun onCancel() {
        cancelLogin()
    }

    override fun close() {
        cancelLogin()
    }
}

/**
 * Exchanges the carrier token for a session (POST /api/login/oneClickLogin) on the calling IO
 * thread; the screen in [viewModel] gets the login data, or a failure, on the main thread.
 */
suspend fun getResultWithToken(token: String, viewModel: OneKeyLoginViewModel) {
    val loginData = AccountRepo.oneClickLogin(token)?.takeIf { it.isSuccess() }?.data
    withContext(Dispatchers.Main) {
        val fragment = viewModel.callback as? OneKeyLoginFragment
        if (loginData != null && loginData.token.isNotEmpty()) {
            ServiceRegistry.firstOf(AccountApi::class.java).saveLoginData(loginData)
            fragment?.finishWithLoginData(loginData)
        } else {
            viewModel.callback?.onLoginFailed()
        }
    }
}
