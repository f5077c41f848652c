/*
 * Performs a delegate action by kind: 0 fetches podcast info, 1 hides the floating ball, and
 * others show it again with a fade and refresh the play state.
 */
package cn.pelrodor.ai.home.impl.ui.podcast

import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.showWithFade
import functions.NoArgFunction

class PodcastViewAction(
		val delegate: PodcastDelegate,
		val kind: Int,
) : NoArgFunction {
	override fun invoke(): Any? = when (kind) {
		0 -> {
			delegate.getPodcastInfo()
		}

		1 -> {
			delegate.floatingBall.setGone()
		}

		else -> {
			// 显示浮动球前，确保它已被添加到容器
			if (delegate.isCollapsed) {
				// Attaching only while collapsed and then clearing the flag keeps repeated shows
				// from attaching the ball twice.
				delegate.attachFloatingBall(
					delegate.container,
					delegate.viewLifecycleOwner
				)
				delegate.isCollapsed = false
			}
			delegate.floatingBall.showWithFade()
			delegate.updatePlayState()
		}
	}
}
