/*
 * Checks an image-challenge answer and then calls trySendCode for the phone, whether the check
 * passes, fails or throws.
 */
package cn.pelrodor.ai.account.login.verifycode

import c3.DispatcherHolder
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.showToast
import cn.pelrodor.ai.network.model.ResponseData
import app.core.AppHolder
import kd.VerifyCodeApi
import kotlinx.coroutines.withContext

internal suspend fun VerifyCodeViewModel.checkImageCode(
    id: String, code: String, phone: String, view: BaseFragment
) {
    try {
        val resp = VerifyCodeApi.verifyImageCode(id, code)
        withContext(DispatcherHolder.dispatcher) {
            checkImageHandleResult(view, phone, resp)
        }
    } catch (_: Exception) {
        // An exception shows no toast here and only calls trySendCode.
        trySendCode(view, phone)
    }
}

/**
 * 处理图形验证码请求的返回结果。
 *
 * @param view 图形验证码页面的视图。
 * @param phone 用户输入的手机号码。
 * @param resp 请求的返回结果。
 */
private fun VerifyCodeViewModel.checkImageHandleResult(
    view: BaseFragment,
    phone: String,
    resp: ResponseData<String>?,
) {
    // trySendCode runs before the response is inspected, so it runs for success and failure alike.
    // A null response produces no toast.
    trySendCode(view, phone)
    // A toast appears only for an explicit failure, using the image-check default text when the
    // message is null or empty.
    if (resp != null && !resp.success) {
        val message = resp.message
        showToast(
            if (message.isNullOrEmpty()) {
                AppHolder.getInstance().getString(R.string.check_image_error_default)
            } else {
                message
            }
        )
    }
}
