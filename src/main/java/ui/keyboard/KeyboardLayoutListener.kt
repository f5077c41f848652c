/*
 * Resizes a view when the soft keyboard shows or hides by listening to global layout passes. On
 * each pass it reads the visible window frame of the resizer's view. It acts only when the frame's
 * bottom edge has moved since the last pass it handled. It decides from how much of the root view
 * is covered whether the keyboard is up, then sets the heights of the view and of the first
 * ViewPager2 inside it. Finally it notifies heightCallback, requests layout and records the new
 * bottom in the resizer.
 */
package ui.keyboard

import android.graphics.Rect
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.viewpager2.widget.ViewPager2
import cn.pelrodor.ai.common.util.ScreenUtils

class KeyboardLayoutListener(val resizer: KeyboardResizer) :
    ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val view = resizer.view ?: return
        val layoutParams = resizer.layoutParams ?: return
        val originalHeight = resizer.originalHeight
        // With a zero originalHeight there is no height to restore on hide, so the pass is
        // skipped.
        if (originalHeight == 0) return

        val rect = Rect()
        resizer.view?.getWindowVisibleDisplayFrame(rect)
        val bottom = rect.bottom
        // An unchanged bottom means nothing to do; returning here also stops the requestLayout
        // below from causing endless repeat passes.
        if (bottom == resizer.lastBottom) return

        val rootHeight = view.rootView.height
        val heightDiff = rootHeight - bottom
        var viewPager: ViewPager2? = null

        // The keyboard counts as shown when over a quarter of the root is hidden: root 2400,
        // bottom 1400 gives diff 1000 > 600; bottom 2280 gives diff 120, treated as hidden.
        if (heightDiff > rootHeight / 4) {
            // 键盘弹出
            val navigationBarHeight = ScreenUtils.getNavigationBarHeight()
            // rootHeight - heightDiff equals bottom, so bottom 1400 plus a 120 navigation bar
            // gives height 1520.
            layoutParams.height = rootHeight - heightDiff + navigationBarHeight
            val pagerHeight = layoutParams.height
            resizer.heightCallback?.invoke(true)
            if (view is ViewGroup) {
                viewPager = KeyboardResizer.findViewPager(view as ViewGroup)
                if (viewPager != null) {
                    val lp = viewPager.layoutParams
                    lp?.height = pagerHeight
                    viewPager.layoutParams = lp
                }
            }
        } else {
            // 键盘收起
            layoutParams.height = originalHeight
            resizer.heightCallback?.invoke(false)
            if (view is ViewGroup) {
                viewPager = KeyboardResizer.findViewPager(view as ViewGroup)
                if (viewPager != null) {
                    val lp = viewPager.layoutParams
                    // On hide the pager gets height 0 rather than a saved earlier value.
                    lp?.height = 0
                    viewPager.layoutParams = lp
                }
            }
        }
        resizer.view?.requestLayout()
        // Stored only after handling, so the next pass with the same bottom returns early.
        resizer.lastBottom = bottom
    }
}
