/*
 * Builds ValueAnimators that slide a floating window along one axis between its current position
 * and a point just past a display edge. createAnimator runs from the current position to
 * off-screen, and createViewAnimator runs the reverse. Both delegate to createMoveAnimator, which
 * picks the edge and axis from the SidePattern and the measured edge distances. Each animator gets
 * a FloatingMoveListener that writes every frame into the window params.
 */
package app.floating.animation

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.View
import android.view.WindowManager
import cn.pelrodor.ai.common.ui.view.floating.enums.SidePattern
import floating.AnimatorFactory
import floatwindow.FloatContent
import kotlin.math.min

class FloatingAnimationFactory : AnimatorFactory {
    override fun createAnimator(
        view: FloatContent,
        params: WindowManager.LayoutParams,
        windowManager: WindowManager,
        sidePattern: SidePattern
    ): ValueAnimator {
        return createMoveAnimator(view, params, windowManager, sidePattern, true)
    }

    override fun createViewAnimator(
        view: View,
        params: WindowManager.LayoutParams,
        windowManager: WindowManager,
        sidePattern: SidePattern
    ): ValueAnimator {
        return createMoveAnimator(view, params, windowManager, sidePattern, false)
    }

    fun createMoveAnimator(
        view: View,
        params: WindowManager.LayoutParams,
        windowManager: WindowManager,
        sidePattern: SidePattern,
        isContent: Boolean
    ): ValueAnimator {
        // Distances to each display edge are measured in the params coordinate space, with
        // view.right and view.bottom used as the view's extent. Example: display right 1080,
        // params.x 100 and view.right 200 give fromLeft 100 and fromRight 780.
        val display = Rect()
        windowManager.defaultDisplay.getRectSize(display)
        val fromLeft = params.x
        val fromRight = display.right - (params.x + view.right)
        val fromTop = params.y
        val fromBottom = display.bottom - (params.y + view.bottom)
        val minHDis = min(fromLeft, fromRight)
        val minVDis = min(fromTop, fromBottom)
        // Each branch yields (current coordinate, off-screen target, horizontal). Left and top
        // targets are the negative view extent, so the whole view clears the edge. Right and
        // bottom targets are the display edge, with bottom adding any status bar offset.
        val metaData = when (sidePattern) {
            SidePattern.LEFT, SidePattern.RESULT_LEFT -> Triple(params.x, -view.right, true)
            SidePattern.TOP, SidePattern.RESULT_TOP -> Triple(params.y, -view.bottom, false)
            SidePattern.RIGHT, SidePattern.RESULT_RIGHT -> Triple(
                params.x,
                display.right,
                true
            )

            SidePattern.BOTTOM, SidePattern.RESULT_BOTTOM -> Triple(
                params.y,
                display.bottom + getStatusBarOffset(view, params),
                false
            )

            SidePattern.AUTO_HORIZONTAL, SidePattern.RESULT_HORIZONTAL, SidePattern.DEFAULT -> {
                // The comparison is strict, so an exactly centred view goes right. In the example
                // above, 100 < 780 picks the left edge with target -200.
                if (fromLeft < fromRight) {
                    Triple(params.x, -view.right, true)
                } else {
                    Triple(params.x, display.right, true)
                }
            }

            SidePattern.AUTO_VERTICAL, SidePattern.RESULT_VERTICAL -> {
                if (fromTop < fromBottom) {
                    Triple(params.y, -view.bottom, false)
                } else {
                    Triple(
                        params.y,
                        display.bottom + getStatusBarOffset(view, params),
                        false
                    )
                }
            }

            else -> {
                // Unlisted patterns pick the axis whose nearest edge is closer, and a tie goes
                // horizontal. For example, minHDis 100 against minVDis 400 slides horizontally.
                if (minHDis <= minVDis) {
                    if (fromLeft < fromRight) {
                        Triple(params.x, -view.right, true)
                    } else {
                        Triple(params.x, display.right, true)
                    }
                } else {
                    if (fromTop < fromBottom) {
                        Triple(params.y, -view.bottom, false)
                    } else {
                        Triple(
                            params.y,
                            display.bottom + getStatusBarOffset(view, params),
                            false
                        )
                    }
                }
            }
        }
        // metaData holds (current position, off-screen position, horizontal)
        val alphaAnimator =
            ValueAnimator.ofInt(
                if (isContent) metaData.first else metaData.second,
                if (isContent) metaData.second else metaData.first
            )
        // With isContent true the animator runs from current to off-screen, and with false it runs
        // from off-screen to current. The listener also gets the animator so it can cancel it if a
        // frame fails.
        return alphaAnimator.apply {
            addUpdateListener(
                FloatingMoveListener(
                    triple = metaData,
                    params = params,
                    windowManager = windowManager,
                    view = view,
                    animator = alphaAnimator
                )
            )
        }
    }

    companion object {
        @JvmStatic
        @SuppressLint("InternalInsetResource", "DiscouragedApi")
        fun getStatusBarOffset(view: View, params: WindowManager.LayoutParams): Int {
            // The status bar height is added only when the view's on-screen y equals params.y.
            // Otherwise, or when the system dimen id is not found (0), the offset is 0.
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            if (location[1] == params.y) {
                val resources = view.context.applicationContext.resources
                val id = resources.getIdentifier("status_bar_height", "dimen", "android")
                if (id > 0) {
                    return resources.getDimensionPixelSize(id)
                }
            }
            return 0
        }
    }
}
