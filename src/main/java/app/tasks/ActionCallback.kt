package app.tasks

import cn.pelrodor.ai.ui.SplashActivity

/**
 * A no-argument callback; [kind] selects what is done with [target].
 */
class ActionCallback(val target: Any?, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // The launch service found the privacy terms accepted: the splash goes on to home.
            0 -> (target as SplashActivity).navigateToMain()
        }
    }
}
