/*
 * Maps an action id to a delegate call: 0 refreshes the close buttons, and any other id hides the
 * floating ball.
 */
package cn.pelrodor.ai.home.impl.ui.podcast

import android.view.View

/**
 * 播放界面，点击事件
 */
internal class PodcastDelegateClickAction(
    private val delegate: PodcastDelegate,
    private val actionId: Int
) : (View) -> Unit {
    override fun invoke(v: View) {
        val d = delegate
        when (actionId) {
            0 -> d.updateCloseButtons()
            1 -> d.hideFloatingBall()
            else -> d.hideFloatingBall()
        }
    }
}
