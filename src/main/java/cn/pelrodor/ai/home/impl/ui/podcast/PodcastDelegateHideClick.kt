/*
 * Click handler that hides the delegate's floating ball, whatever view was clicked.
 */
package cn.pelrodor.ai.home.impl.ui.podcast

import android.view.View

/**
 * 隐藏
 */
internal class PodcastDelegateHideClick(private val delegate: PodcastDelegate) : (View) -> Unit {
    override fun invoke(v: View) {
        val d = delegate
        d.hideFloatingBall()
    }
}
