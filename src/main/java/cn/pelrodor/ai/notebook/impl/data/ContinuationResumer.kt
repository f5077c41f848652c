/*
 * Passes a string result to a cancellable continuation, but only while it is still active, so
 * later or post-cancellation calls do nothing.
 */
package cn.pelrodor.ai.notebook.impl.data

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

/**
 * Lambda类 - 挂起函数恢复解析结果
 */
class ContinuationResumer(
    private val continuation: CancellableContinuation<String?>
) : (String?) -> Unit {
    override fun invoke(result: String?) {
        if (continuation.isActive) continuation.resume(result)
    }
}
