/*
 * Shows a view as an overlay or activity-panel window and lets the user move it by hand. create
 * builds the LayoutParams and wraps the layout in a FloatContent whose touchListener routes every
 * touch into onTouch. It then adds the window invisible and posts the enter animation. onTouch
 * moves params.x/y inside the config's borders, and on release settle may animate x to a side.
 * While config.isAnimating is true, touches still reach the touch callback but do not drag.
 */
package ui.floating

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import cn.pelrodor.ai.common.ui.view.floating.enums.ShowPattern
import cn.pelrodor.ai.common.ui.view.floating.enums.SidePattern
import config.FloatConfig
import floatcallback.OnInvokeView
import floatwindow.FloatContent

/**
 * One floating window: its view ([content], holding [floatingView]) added to the WindowManager
 * with [params]. It is dragged within the config's borders, snaps to a side when the drag ends,
 * and slides in and out with the config's animator factory.
 */
class FloatWindow(val context: Context, val config: FloatConfig) {

    val windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val params = WindowManager.LayoutParams()
    /**
     * Null before create and after setShown, and setShown does nothing while it is null.
     */
    var content: FloatContent? = null
    var floatingView: View? = null
    var animator: Animator? = null

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Raw screen position of the last handled touch; dragging is reset on each ACTION_DOWN.
     */
    private var lastX = 0f
    private var lastY = 0f
    private var dragging = false

    fun layoutParams(): WindowManager.LayoutParams = params

    fun windowManager(): WindowManager = windowManager

    /**
     * Adds the window, hidden until its enter animation starts.
     */
    fun create() {
        params.apply {
            // A window tied to one activity is a panel over it; the others are overlays.
            if (config.showPattern == ShowPattern.CURRENT_ACTIVITY && context is Activity) {
                // A panel needs the activity's window token, which the decor view only has once it
                // is attached.
                type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
                token = context.window.decorView.windowToken
            } else {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            }
            format = PixelFormat.RGBA_8888
            // With START|TOP, x and y are offsets from the top-left corner, which the drag and
            // snap arithmetic assume.
            gravity = Gravity.START or Gravity.TOP
            // FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the windows behind it,
            // and FLAG_NOT_FOCUSABLE also keeps key input away.
            flags = if (config.focusable) WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            else WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            x = config.offsetPair.first
            y = config.offsetPair.second
        }
        val root = FloatContent(context)
        val view = config.layoutView ?: LayoutInflater.from(context).inflate(config.layoutId, root, false)
        root.addView(view)
        // The controller may bind the layout before the window shows.
        (config.controller as? OnInvokeView)?.invoke(view)
        root.touchListener = { event -> onTouch(root, event) }
        floatingView = view
        content = root
        root.visibility = View.INVISIBLE
        windowManager.addView(root, params)
        // The enter animation needs the laid-out size.
        root.post { enter(root) }
    }

    private fun enter(root: FloatContent) {
        val enterAnimator = config.animatorFactory?.createViewAnimator(root, params, windowManager, config.sidePattern)
        // With no factory, or no animator from it, the window is shown at once in place.
        if (enterAnimator == null) {
            root.visibility = View.VISIBLE
            return
        }
        animator = enterAnimator
        enterAnimator.addListener(ShowAnimatorListener(this, root))
        enterAnimator.start()
    }

    /**
     * Applies the current parameters to the shown window.
     */
    fun bindContent(view: FloatContent) {
        windowManager.updateViewLayout(view, params)
    }

    fun setVisible(visibility: Int, needShow: Boolean) {
        config.needShow = needShow
        content?.visibility = visibility
    }

    /**
     * Removes the window (at once when [force]) and forgets it.
     */
    fun setShown(force: Boolean) {
        val view = content ?: return
        try {
            // Either call throws once the view is no longer attached.
            if (force) windowManager.removeViewImmediate(view) else windowManager.removeView(view)
        } catch (e: Exception) {
            // Already detached.
        }
        content = null
        config.isAnimating = false
        FloatWindowManager.remove(config.floatTag)
    }

    private fun onTouch(view: View, event: MotionEvent) {
        // The touch callback gets every event, even when dragging is off or a snap is running.
        config.callbacks?.touchEvent?.invoke(view, event)
        if (!config.dragEnable || config.isAnimating) return
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.rawX
                lastY = event.rawY
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - lastX
                val dy = event.rawY - lastY
                // The distance is measured from the ACTION_DOWN point, because lastX/lastY are not
                // updated until the drag starts. With touchSlop 8, dx=5, dy=5 gives 50 < 64 and is
                // ignored, while dx=6, dy=6 gives 72 and starts the drag.
                if (!dragging && dx * dx + dy * dy < touchSlop * touchSlop) return
                dragging = true
                // dx is truncated toward zero and lastX still takes the raw position, so sub-pixel
                // remainders are dropped.
                params.x = clamp(params.x + dx.toInt(), config.leftBorder, maxX(view))
                params.y = clamp(params.y + dy.toInt(), config.topBorder, maxY(view))
                windowManager.updateViewLayout(view, params)
                lastX = event.rawX
                lastY = event.rawY
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A tap that never passed the slop neither settles nor gets the drag-end callback.
                if (dragging) {
                    dragging = false
                    settle(view)
                }
            }
        }
    }

    private fun maxX(view: View): Int {
        // A border of 0 or less means the screen edge, and the view's width is taken off so its
        // right edge stays inside.
        val right = if (config.rightBorder > 0) config.rightBorder else context.resources.displayMetrics.widthPixels
        return right - view.width
    }

    private fun maxY(view: View): Int {
        val bottom = if (config.bottomBorder > 0) config.bottomBorder else context.resources.displayMetrics.heightPixels
        return bottom - view.height
    }

    /**
     * A window larger than the room pins to min: with screen 1080, leftBorder 0 and view width
     * 1200, max is -120, so x becomes 0.
     */
    private fun clamp(value: Int, min: Int, max: Int): Int = if (max < min) min else value.coerceIn(min, max)

    /**
     * Horizontal side patterns snap to the nearer (or the fixed) side; the others stay where
     * dropped. The drag-end callback runs once the window rests.
     */
    private fun settle(view: View) {
        val left = config.leftBorder
        val right = maxX(view)
        // AUTO_HORIZONTAL example: with left 0 and right 880 (screen 1080, view 200), x 300 gives
        // 300 < 580, so the window goes left; at x 440 the tie goes right.
        val target = when (config.sidePattern) {
            SidePattern.LEFT, SidePattern.RESULT_LEFT -> left
            SidePattern.RIGHT, SidePattern.RESULT_RIGHT -> right
            SidePattern.AUTO_HORIZONTAL, SidePattern.RESULT_HORIZONTAL ->
                if (params.x - left < right - params.x) left else right
            else -> null
        }
        if (target == null || target == params.x) {
            config.callbacks?.dragEnd?.invoke(view)
            return
        }
        // Animates x from where the finger left it to the target over 200 ms, and each frame goes
        // to PositionUpdateListener.
        val snap = ValueAnimator.ofInt(params.x, target).setDuration(200L)
        snap.addUpdateListener(PositionUpdateListener(true, params, windowManager, view, snap))
        snap.addListener(object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                config.isAnimating = true
            }

            override fun onAnimationEnd(animation: Animator) {
                config.isAnimating = false
                config.callbacks?.dragEnd?.invoke(view)
            }
        })
        snap.start()
    }
}
