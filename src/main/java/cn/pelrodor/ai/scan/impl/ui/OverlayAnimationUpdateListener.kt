/*
 * Maps the animator's Float progress from 0 to 1 onto two positions of a ScanOverlayView: the
 * gradient band's top and the scan line. It then invalidates only the pixel strips around each
 * one, so only those areas are redrawn.
 */
package cn.pelrodor.ai.scan.impl.ui

import android.animation.ValueAnimator

class OverlayAnimationUpdateListener(
    private val overlay: ScanOverlayView,
    private val gradientEndY: Float,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val progress = animation.animatedValue as Float

        // 渐变条位置从 -gradientHeight 移动到 gradientEndY
        val gradientStartY = -overlay.gradientHeight
        // Example: with gradientHeight 100 and gradientEndY 900, the band sits at -100 at progress
        // 0, 400 at 0.5 and 900 at 1.
        overlay.gradientY = gradientStartY + (gradientEndY - gradientStartY) * progress

        // 扫描线位置从扫描框上边缘移动到下边缘
        if (!overlay.scanRect.isEmpty) {
            // The line travels inside the frame, inset 20 at each end. For an empty rect it is
            // skipped, and scanLineY keeps its last value.
            val lineStartY = overlay.scanRect.top +20f// 起点
            val lineEndY = overlay.scanRect.bottom -20f // 终点
            overlay.scanLineY = lineStartY + (lineEndY - lineStartY) * progress
        }

        // 重绘渐变区域
        val gradientTop = (overlay.gradientY - 20f).toInt()
        val gradientBottom = ( overlay.gradientY + overlay.gradientHeight + 20f).toInt()
        // The strip is padded by 20 on each side and clamped to the view. When the band is
        // entirely off-screen, top is not below bottom and nothing is invalidated.
        val clampedTop = if (gradientTop < 0) 0 else gradientTop
        val clampedBottom = if (gradientBottom > overlay.height) overlay.height else gradientBottom
        if (clampedTop < clampedBottom && overlay.width > 0) {
            overlay.invalidate(0, clampedTop, overlay.width, clampedBottom)
        }

        // 重绘扫描线区域
        val rect = overlay.scanRect
        if (!rect.isEmpty) {
            // The line strip spans from 10 above to 20 below scanLineY, clamped to the frame and
            // inset 10 from its sides.
            val lineTop = (overlay.scanLineY - 10f).toInt().let {
                if (it < rect.top) rect.top.toInt() else it
            }
            val lineBottom = (overlay.scanLineY + 10f + 10f).toInt().let {
                if (it > rect.bottom) rect.bottom.toInt() else it
            }
            val left = (rect.left + 10f).toInt()
            val right = (rect.right - 10f).toInt()

            if (lineTop < lineBottom && left < right) {
                overlay.invalidate(left, lineTop, right, lineBottom)
            }
        }
    }
}
