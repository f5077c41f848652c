package cn.pelrodor.ai.account.impl.login.verifycode

import androidx.lifecycle.viewModelScope

import cn.pelrodor.ai.account.login.model.SendCodeResponseGraph
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.fragment.FragmentViewModel

import kotlinx.coroutines.launch

import app.listener.StatusListener
import app.registry.ServiceRegistry
import appconfig.AccountInfoService
import app.threading.MainDispatchers

/**
 * The SMS-code login steps' view model: sends the code (realSendCode), checks the graphic code
 * (checkImageCode) and the SMS code (checkCode).
 */
class VerifyCodeSender : FragmentViewModel() {

    /**
     * Sends a code to [phone]. While login verification is on (AccountInfoService) and there is
     * no captcha result yet ([verifyParam] empty), the parent step shows the captcha page instead
     * (StatusListener.onRefresh); its result comes back through onError and is sent with it.
     */
    fun sendVerifyCode(phone: String, fragment: BaseFragment?, verifyParam: String? = "", callback: (() -> Unit)? = null) {
        // An empty phone number sends nothing and invokes no callback.
        if (phone.isEmpty()) return

        if (ServiceRegistry.firstOf(AccountInfoService::class.java).isEnableLoginVerify
            && verifyParam.isNullOrEmpty()
        ) {
            (fragment?.parentFragment as? StatusListener)?.onRefresh()
            return
        }

        // kind 0 selects the verify-code branch of each callback: the code's check id goes to
        // the code step, a graphic question to the image-code step.
        val onSuccess = BranchedCallback<String>(fragment, 0, phone)
        val onImageCode = DispatchFunction(fragment, 0, phone)
        val onFailure = SendCodeFailureHandler(callback, 0)

        viewModelScope.launch(MainDispatchers.ioDispatcher) {
            realSendCode(
                phone,
                verifyParam ?: "",
                { message: String? -> onFailure.invoke(message) },
                { checkId: String -> onSuccess.invoke(checkId) },
                { graph: SendCodeResponseGraph? -> onImageCode.invoke(graph) },
            )
        }
    }

    fun sendCode(phone: String, fragment: BaseFragment?, verifyParam: String?) {
        sendVerifyCode(phone, fragment, verifyParam)
    }

    companion object {
        /**
         * The last captcha result (captchaVerifyParam) the captcha page gave.
         */
        @JvmField
        var lastPhone: String = ""
    }
}
