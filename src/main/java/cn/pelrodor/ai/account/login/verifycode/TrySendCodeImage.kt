/*
 * When sending a code needs an image challenge, moves the parent login flow to step 1 and passes a
 * bundle holding the challenge question, its id and the phone number.
 */
package cn.pelrodor.ai.account.login.verifycode

import androidx.core.os.bundleOf
import cn.pelrodor.ai.account.login.model.SendCodeResponseGraph
import cn.pelrodor.ai.common.ui.fragment.BaseFragment

/**
 * 当请求发送验证码时需要图形验证码时的回调函数。
 */
internal class TrySendCodeImage(private val view: BaseFragment?, private val phone: String, ) :
    (SendCodeResponseGraph?) -> Unit {

    /**
     * Does nothing if the view is null or its parent fragment is not a PrivacyAgreeCallback. A
     * null graph puts null question and id values into the bundle.
     */
    override fun invoke(graph: SendCodeResponseGraph?) {
        (view?.parentFragment as? PrivacyAgreeCallback)?.goToStep(
            1,
            bundleOf(
                "imageCode" to graph?.question,
                "checkId" to graph?.id,
                "phoneNumber" to phone
            )
        )
    }
}
