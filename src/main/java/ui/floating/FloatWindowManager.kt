/*
 * Keeps floating windows in a thread-safe map keyed by tag, where a null tag stands for "default".
 * It creates, finds, removes and animates windows by that tag. To hide a window, it uses the exit
 * animator from the config's factory, and HideAnimatorListener hides the window when that animator
 * ends; if no animator is made, the window is hidden at once.
 */
package ui.floating

import android.content.Context
import config.FloatConfig
import java.util.concurrent.ConcurrentHashMap

object FloatWindowManager {
    val windows = ConcurrentHashMap<String, FloatWindow>()

    /**
     * Adds a window for [config] under its tag ("default" when none). A tag that already has a
     * window keeps that window.
     */
    fun create(context: Context, config: FloatConfig): FloatWindow? {
        // The resolved name is written back into the config, so a config without a tag ends up
        // tagged "default".
        val name = config.floatTag ?: "default"
        config.floatTag = name
        if (windows.containsKey(name)) {
            return null
        }
        val window = FloatWindow(context, config)
        windows[name] = window
        window.create()
        return window
    }

    /**
     * Takes the window away: at once when [force], otherwise after its exit animation.
     */
    fun dismiss(name: String? = null, force: Boolean = false): Unit? = animateWindow(name, force)

    /**
     * Only drops the map entry and returns it, or null when there is none; the window itself is
     * not hidden here.
     */
    fun remove(name: String?): FloatWindow? = windows.remove(name ?: "default")

    /**
     * Returns null when no window has the name. For example, if isAnimating is true and the window
     * has no animator, the check below fails and nothing happens.
     */
    fun animateWindow(name: String?, shown: Boolean): Unit? =
        findWindow(name)?.run {
            if (shown) {
                setShown(shown)
            } else if (this.content != null) {
                if (!config.isAnimating || this.animator != null) {
                    this.animator?.cancel()
                    val content = this.content!!
                    val params = layoutParams()
                    val manager = windowManager()
                    val animator = config.animatorFactory?.createAnimator(
                        content,
                        params,
                        manager,
                        config.sidePattern
                    )
                    // A missing factory or a null animator hides the window at once, with no
                    // animation.
                    if (animator == null) {
                        this.setShown(false)
                    } else if (!config.isAnimating) {
                        config.isAnimating = true
                        layoutParams().flags = 552
                        animator.addListener(HideAnimatorListener(this))
                        animator.start()
                    }
                }
            }
        }

    fun findWindow(name: String?): FloatWindow? {
        return windows[name ?: "default"]
    }
}
