/*
 * Runs one of two tasks by mode: 0 hides the delegate's floating ball, and any other mode invokes
 * target as a function, so target must have the matching type.
 */
package cn.pelrodor.ai.home.impl.ui.podcast

import cn.pelrodor.ai.common.util.setGone

/**
 * 运行
 */
internal class PodcastDelegateRunnable(
    private val target: Any,
    private val mode: Int
) : () -> Unit {
    override fun invoke() {
        if (mode == 0) {
            (target as PodcastDelegate).floatingBall.setGone()
        } else {
            (target as () -> Unit).invoke()
        }
    }
}
