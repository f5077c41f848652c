package floatbuilder

import android.app.Activity
import android.app.Application
import android.content.Context
import app.floating.animation.FloatingAnimationFactory
import cn.pelrodor.ai.common.ui.view.floating.enums.ShowPattern
import cn.pelrodor.ai.common.ui.view.floating.enums.SidePattern
import cn.pelrodor.ai.common.util.ActivityStack
import config.FloatConfig
import floatcallback.FloatCallbacks
import floating2.ActivityTracker
import floating2.FloatingLifecycleCallbacks
import floatpermission.OverlayPermission
import ui.floating.FloatWindowManager
import java.lang.ref.WeakReference

/**
 * Builds a floating window: layout, side and show patterns, start position, drag area and
 * callbacks; build() adds it through FloatWindowManager.
 */
class FloatingWindowBuilder(private val context: Context) {

    private val config = FloatConfig().apply {
        animatorFactory = FloatingAnimationFactory()
    }

    fun sidePattern(sidePattern: SidePattern) = apply { config.sidePattern = sidePattern }

    fun showPattern(showPattern: ShowPattern) = apply { config.showPattern = showPattern }

    /** Start position: x to y in pixels. */
    fun offset(offset: Pair<Int, Int>) = apply { config.offsetPair = offset }

    fun setScreenBoundary(left: Int, top: Int, right: Int, bottom: Int) = apply {
        config.leftBorder = left
        config.topBorder = top
        config.rightBorder = right
        config.bottomBorder = bottom
    }

    fun setExtra(extra: Any?) = apply { config.extra = extra }

    fun setLayoutId(layoutId: Int) = apply { config.layoutId = layoutId }

    fun setTag(tag: String?) = apply { config.floatTag = tag }

    fun setController(controller: Any?) = apply { config.controller = controller }

    fun setCallbacks(block: FloatCallbacks.() -> Unit) = apply { config.callbacks = FloatCallbacks().apply(block) }

    /**
     * A window over other apps needs the overlay permission; without it nothing is added.
     */
    fun build() {
        val overActivity = config.showPattern == ShowPattern.CURRENT_ACTIVITY && context is Activity
        if (!overActivity && !OverlayPermission.hasPermission(context)) {
            return
        }
        registerLifecycleCallbacks(context)
        FloatWindowManager.create(context, config)
    }

    private companion object {
        var registered = false

        /**
         * FloatingLifecycleCallbacks hide and show the windows as activities come and go (a
         * foreground-only window hides in the background). They are registered with the first
         * window, starting from the activities already started.
         */
        fun registerLifecycleCallbacks(context: Context) {
            if (registered) return
            val application = context.applicationContext as? Application ?: return
            registered = true
            ActivityTracker.activityCount = ActivityStack.lifecycleCallbacks.startedCount
            val top = context as? Activity ?: ActivityStack.getTopActivity()
            if (top != null && ActivityTracker.currentActivity?.get() == null) {
                ActivityTracker.currentActivity = WeakReference(top)
            }
            application.registerActivityLifecycleCallbacks(FloatingLifecycleCallbacks())
        }
    }
}
