/*
 * Declares how an animator is built to move a floating window. It has one variant for FloatContent
 * and one for a plain View, and each takes the layout params, the WindowManager and a SidePattern.
 */
package floating

import android.animation.ValueAnimator
import android.view.View
import android.view.WindowManager
import cn.pelrodor.ai.common.ui.view.floating.enums.SidePattern
import floatwindow.FloatContent

interface AnimatorFactory {
    fun createAnimator(
        view: FloatContent,
        params: WindowManager.LayoutParams,
        windowManager: WindowManager,
        corner: SidePattern
    ): ValueAnimator

    fun createViewAnimator(
        view: View,
        params: WindowManager.LayoutParams,
        windowManager: WindowManager,
        corner: SidePattern
    ): ValueAnimator
}
