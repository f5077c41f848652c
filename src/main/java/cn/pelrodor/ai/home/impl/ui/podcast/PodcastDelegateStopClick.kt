/*
 * Click handler that hides the floating ball and then calls AppUtils.initDefaultConfig, in that
 * order.
 */
package cn.pelrodor.ai.home.impl.ui.podcast

import android.view.View
import app.compat.AppUtils

/**
 * 停止
 */
internal class PodcastDelegateStopClick(private val delegate: PodcastDelegate) : (View) -> Unit {
    override fun invoke(v: View) {
        val d = delegate
        d.hideFloatingBall()
        AppUtils.initDefaultConfig()
    }
}
