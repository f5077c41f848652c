package ui.floating

import java.util.concurrent.ConcurrentHashMap

object FloatWindowManager {

    private val windows = ConcurrentHashMap<String, FloatWindow>()

    fun animateWindow(name: String?, shown: Boolean): Unit? =
        findWindow(name)?.run {
            if (shown) {
                setShown(shown)
            } else if (this.content != null) {
                // Nothing happens while animating with no stored animator.
                if (!config.isAnimating || this.animator != null) {
                    this.animator?.cancel()
                    val content = this.content!!
                    val params = layoutParams()
                    val manager = windowManager()
                    val animator = config.animatorFactory?.createAnimator(
                        content = content,
                        layoutParams = params,
                        originWm = manager,
                        sidePattern = config.sidePattern
                    )
                    // With no factory, or no animator from it, the window hides at once.
                    if (animator == null) {
                        this.setShown(false)
                    } else if (!config.isAnimating) {
                        config.isAnimating = true
                        // Set before start, so repeated calls do not start a second hide.
                        layoutParams().flags = 552
                        animator.addListener(HideAnimatorListener(this))
                        animator.start()
                    }
                }
            }
        }

    fun findWindow(name: String?): FloatWindow? {
        // A null name looks up the window stored under "default".
        return windows[name ?: "default"]
    }

}
