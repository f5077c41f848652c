/*
 * Requests a verification code for a phone and routes the response to one of three callbacks:
 * onCode with a code id, onImage with an image challenge, or onFailure with a message. The network
 * call runs in the caller's context, and the routing runs on DispatcherHolder.dispatcher.
 */
package cn.pelrodor.ai.account.login.verifycode

import c3.DispatcherHolder
import cn.pelrodor.ai.account.login.model.SendCodeResponse
import cn.pelrodor.ai.account.login.model.SendCodeResponseGraph
import cn.pelrodor.ai.network.model.ResponseData
import kd.VerifyCodeApi
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

public suspend fun realSendCode(
    phone: String,
    onFailure: ((message: String?) -> Unit)?,
    onImage: ((graph: SendCodeResponseGraph) -> Unit)?,
    onCode: ((code: String) -> Unit)?,
) {
    val resp = try {
        VerifyCodeApi.sendVerifyCode(phone)
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
        // Other exceptions report an empty message and return before the dispatcher switch.
        onFailure?.invoke("")
        return
    }
    withContext(DispatcherHolder.dispatcher) {
        sendVerifyCodeHandleRes(resp, onCode, onImage, onFailure)
    }
}

/**
 * 处理请求验证码的返回信息。
 *
 * @param resp 请求的返回信息。
 * @param onCode 当获取到验证码时的回调函数，传入验证码ID。
 * @param onImage 当需要图形验证时的回调函数，传入图形验证码信息。
 * @param onFailure 当请求失败时的回调函数，可以获取到失败消息。
 */
private fun sendVerifyCodeHandleRes(
    resp: ResponseData<SendCodeResponse>?,
    onCode: ((code: String) -> Unit)?,
    onImage: ((graph: SendCodeResponseGraph) -> Unit)?,
    onFailure: ((message: String?) -> Unit)?,
) {
    if (resp?.success == true) {
        val id = resp.data?.id
        // A non-empty id takes priority over any graph. Only a null or empty id leads to the
        // image-challenge checks.
        if (id.isNullOrEmpty()) {
            // 后续逻辑判断，若 ID 为空则需要图形验证
            val graph = resp.data?.graph

            val graphId = graph?.id
            val graphQuestion = graph?.question

            // The graph is forwarded only when both its id and question are non-empty. Otherwise
            // the success response's own message goes to onFailure.
            if (graph == null || graphId.isNullOrEmpty() || graphQuestion.isNullOrEmpty()) {
                // 返回无效数据
                onFailure?.invoke(resp.message)
            } else {
                onImage?.invoke(graph)
            }
        } else {
            // 返回 ID，直接跳转到验证码输入界面
            onCode?.invoke(id)
        }
    } else {
        // 返回非成功
        onFailure?.invoke(resp?.message)
    }
}
