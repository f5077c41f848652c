package cn.pelrodor.ai.account.impl.login.verifycode

import androidx.lifecycle.viewModelScope

import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.fragment.FragmentViewModel

import kotlinx.coroutines.launch

import app.registry.ServiceRegistry
import app.listener.StatusListener
import app.threading.MainDispatchers
import appconfig.AccountInfoService

class VerifyCodeViewModel : FragmentViewModel() {
    /**
     * Sends a verification code to [phone] in a coroutine.
     * @param verifyParam If provided, the login status check is skipped
     */
    fun sendVerifyCode(phone: String, fragment: BaseFragment?, verifyParam: String = "", callback: (() -> Unit)? = null
    ) {
        // An empty phone number sends nothing and invokes no callback.
        if (phone.isEmpty()) return

        // When logged in and no verifyParam is given, hand over to the parent instead of sending
        if (ServiceRegistry.firstOf(AccountInfoService::class.java).isLoggedIn()
            && verifyParam.isEmpty()
        ) {
            (fragment?.parentFragment as? StatusListener)?.onRefresh()
            return
        }

        // All three callbacks are bound to the same fragment and phone. kind 0 selects the
        // verify-code branch in each.
        val onSuccess = BranchedCallback(fragment, 0, phone)
        val onImageCode = DispatchFunction(fragment, 0, phone)
        val onFailure = SendCodeFailureHandler(callback, 0)

        realSendCode(phone, verifyParam, onFailure, onSuccess, onImageCode)
    }

    private fun realSendCode(
        phone: String,
        verifyParam: String,
        onFailure: (Any?) -> Any?,
        onSuccess: (Any?) -> Any?,
        onImageCode: (Any?) -> Any?,
    ) {
        // The request runs on the IO dispatcher inside viewModelScope, so clearing the view model
        // cancels a launch that is still pending.
        viewModelScope.launch(MainDispatchers.ioDispatcher) {
            val userLogin = ServiceRegistry.firstOf(UserLoginApi::class.java)
            // An empty verifyParam selects the sendCode overload that takes no verify parameter.
            if (verifyParam.isEmpty()) {
                userLogin.sendCode(phone, onSuccess, onImageCode, onFailure)
            } else {
                userLogin.sendCode(phone, verifyParam, onSuccess, onImageCode, onFailure)
            }
        }
    }

    companion object {
        /**
         * This is a single static value shared by every instance.
         */
        @JvmField
        var lastPhone: String = ""
    }
}
