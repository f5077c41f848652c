package cn.pelrodor.ai.common.util

/**
 * Told when the retry button of an error view is clicked (ErrorView.setOnRetryBtnClickListener).
 */
fun interface RetryListener {
    fun onRetry()
}
