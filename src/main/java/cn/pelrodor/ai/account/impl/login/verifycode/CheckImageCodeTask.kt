/*
 * Checks a graphic captcha answer through the repository, then calls sendCode for the phone with
 * VerifyCodeSender.lastPhone whether the check succeeds, fails or throws.
 */
package cn.pelrodor.ai.account.impl.login.verifycode

import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ToastUtils
import kotlinx.coroutines.withContext
import app.threading.MainDispatchers
import app.core.AppHolder

/**
 *  校验图形验证码
 */
suspend fun VerifyCodeSender.checkImageCode(
    id: String,
    code: String,
    phone: String,
    view: BaseFragment
) {
    try {
        val datas = VerifyCodeLoginRepository.verifyGraphCode(id, code)
        withContext(MainDispatchers.mainDispatcher) {
            // sendCode runs before the result is inspected, so a wrong answer still reaches
            // sendCode. A null response shows no toast.
            sendCode(phone, view, VerifyCodeSender.lastPhone)
            if (datas != null && !datas.success) {
                // A null or empty server message falls back to the default captcha error string.
                val message = datas.message?.ifEmpty {
                    (AppHolder.getInstance() as FlowApplication).getString(R.string.check_image_error_default)
                } ?: (AppHolder.getInstance() as FlowApplication).getString(R.string.check_image_error_default)
                ToastUtils.showToastText(message)
            }
        }
    } catch (e: Exception) {
        sendCode(phone, view, VerifyCodeSender.lastPhone)
    }
}
