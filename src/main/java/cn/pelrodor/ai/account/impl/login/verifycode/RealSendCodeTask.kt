/*
 * Requests an SMS code for a phone and reports the result on the main dispatcher through one
 * callback: onCode with the SMS id, onImage with a graphic challenge, or onFailure with the server
 * message.
 */
package cn.pelrodor.ai.account.impl.login.verifycode

import cn.pelrodor.ai.account.login.model.SendCodeResponseGraph
import kotlinx.coroutines.withContext
import app.threading.MainDispatchers

/**
 *  发送验证码
 */
suspend fun VerifyCodeSender.realSendCode(
    phone: String,
    captchaVerifyParam: String,
    onFailure: ((String?) -> Unit)?,
    onCode: ((String) -> Unit)?,
    onImage: ((SendCodeResponseGraph?) -> Unit)?
) {
    try {
        val datas = VerifyCodeLoginRepository.sendVerifyCode(phone, captchaVerifyParam)
        withContext(MainDispatchers.mainDispatcher) {
            if (datas != null && datas.success) {
                val body = datas.data

                // 使用短信验证码
                if (body != null && !body.id.isNullOrEmpty()) {
                    // A non-empty SMS id wins, so any graph in the same body is ignored.
                    onCode?.invoke(body.id ?: "")
                    return@withContext
                }

                // 使用图形验证码
                val graph = body?.graph
                // A graph needs both a non-empty id and a non-empty question. Without them, a
                // successful response still ends in onFailure.
                if (graph != null &&
                    !graph.id.isNullOrEmpty() &&
                    !graph.question.isNullOrEmpty()
                ) {
                    onImage?.invoke(graph)
                    return@withContext
                }
                onFailure?.invoke(datas.message)
            } else {
                onFailure?.invoke(datas?.message)
            }
        }
    } catch (e: Exception) {
        // An exception passes an empty message, while a null response passes null.
        onFailure?.invoke("")
    }
}
