/*
 * After a code is sent, shows a success toast and advances the parent fragment to step 2 with the
 * phone number and the returned check id.
 */
package cn.pelrodor.ai.account.login.verifycode

import androidx.core.os.bundleOf
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.showToast

/**
 * 请求发送验证码成功后的回调函数。
 */
internal class TrySendCodeSuccess(private val view: BaseFragment?, private val phone: String, ) :
    (String) -> Unit {

    override fun invoke(id: String) {
        // The toast is shown even when there is no PrivacyAgreeCallback parent, in which case the
        // step change is skipped.
        showToast(R.string.code_send_success)
        (view?.parentFragment as? PrivacyAgreeCallback)?.goToStep(
            2, bundleOf("phoneNumber" to phone, "checkId" to id)
        )
    }
}
