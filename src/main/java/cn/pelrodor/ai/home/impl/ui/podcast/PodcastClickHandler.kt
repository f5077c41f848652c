/*
 * Dispatches a click callback by kind: 0 starts a permission check for the given podcast info, 1
 * hides the floating ball and resets default config, others only hide it.
 */
package cn.pelrodor.ai.home.impl.ui.podcast

import app.compat.AppUtils
import functions.Callback1

class PodcastClickHandler(
		val delegate: PodcastDelegate,
		val kind: Int,
) : Callback1 {
	override fun invoke(value: Any?): Any? = when (kind) {
		0 -> {
			delegate.postPermissionCheck(value as PodcastInfoBean)
		}

		1 -> {
			delegate.hideFloatingBall()
			AppUtils.initDefaultConfig()
		}

		else -> {
			delegate.hideFloatingBall()
		}
	}
}
