package cn.pelrodor.ai.account.impl.login.verifycode

import androidx.lifecycle.viewModelScope

import cn.pelrodor.ai.account.login.model.SendCodeResponseGraph
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.fragment.FragmentViewModel

import kotlinx.coroutines.launch

import app.registry.ServiceRegistry
import app.listener.StatusListener
import app.threading.MainDispatchers
import appconfig.AccountInfoService

class VerifyCodeSender : FragmentViewModel() {
    /**
     * Sends a verification code to [phone] in a coroutine.
     * @param verifyParam If provided (the captcha result), the login verification check is skipped
     */
    fun sendVerifyCode(phone: String, fragment: BaseFragment?, verifyParam: String? = "", callback: (() -> Unit)? = null
    ) {
        // An empty phone number sends nothing and invokes no callback.
        if (phone.isEmpty()) return

        // While login verification is on (app settings) and no verifyParam is given, hand over to
        // the parent, which shows the captcha page, instead of sending
        if (ServiceRegistry.firstOf(AccountInfoService::class.java).isEnableLoginVerify
            && verifyParam.isNullOrEmpty()
        ) {
            (fragment?.parentFragment as? StatusListener)?.onRefresh()
            return
        }

        // All three callbacks are bound to the same fragment and phone. kind 0 selects the
        // verify-code branch in each.
        val onSuccess = BranchedCallback<Any?>(fragment, 0, phone)
        val onImageCode = DispatchFunction(fragment, 0, phone)
        val onFailure = SendCodeFailureHandler(callback, 0)

        realSendCode(phone, verifyParam ?: "", onFailure, onSuccess, onImageCode)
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
            // The sending request (RealSendCodeTask, VerifyCodeLoginRepository); an empty
            // verifyParam sends no captcha result.
            realSendCode(
                phone,
                verifyParam,
                { message: String? -> onFailure(message) },
                { checkId: String -> onSuccess(checkId) },
                { graph: SendCodeResponseGraph? -> onImageCode(graph) },
            )
        }
    }

    /** The image-code step sends again with the captcha result (CheckImageCodeTask). */
    fun sendCode(phone: String, fragment: BaseFragment?, verifyParam: String?) {
        sendVerifyCode(phone, fragment, verifyParam)
    }

    companion object {
        /**
         * This is a single static value shared by every instance.
         */
        @JvmField
        var lastPhone: String = ""
    }
}
