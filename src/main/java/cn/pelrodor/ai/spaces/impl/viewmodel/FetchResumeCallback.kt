/*
 * Passes loaded HTML to a waiting coroutine, with null turned into an empty string.
 */
package cn.pelrodor.ai.spaces.impl.viewmodel

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class FetchResumeCallback(private val cont: CancellableContinuation<String>) : (String?) -> Unit {
    override fun invoke(contentHtml: String?) {
        // Skips the resume once the coroutine is cancelled or already done.
        if (cont.isActive) {
            cont.resume(contentHtml ?: "")
        }
    }
}
