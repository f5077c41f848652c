/*
 * Measures the on-screen keyboard on each global layout pass by comparing the window's visible
 * frame bottom with a reference bottom kept in the tracker. The reference is set when it is 0, and
 * each pass takes the inset as reference minus current bottom. Only when the inset differs from
 * the last one does it store a nonzero inset in the shared companion value, classify it through
 * isKeyboardVisible, set errorState to match, and run the tracker's show or hide callbacks.
 */
package w5

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.fragment.FragmentViewModel
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.setValueIfChanged
import java.lang.ref.WeakReference

class KeyboardLayoutListener(
    private val viewRef: WeakReference<View>, // WeakReference 属于 Java 标准库 java.lang.ref
    private val heightTracker: KeyboardHeightTracker,
    private val fragment: BaseFragment,
    private val fragmentState: FragmentViewModel?,
    private val listenerRef: WeakReference<BaseFragment>
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // The view is held weakly; once it is collected, each pass returns at once.
        val view = viewRef.get() ?: return
        // 1. 计算键盘高度 (工作空间)
        val r = Rect()
        view.getWindowVisibleDisplayFrame(r)
        // A zero means there is no reference yet. r.bottom is used unless it is below the display
        // height; then the display height is used, plus the status bar height when the view asks
        // for a fullscreen layout.
        if (heightTracker.keyboardHeight == 0) {
            heightTracker.keyboardHeight = r.bottom
            if (heightTracker.keyboardHeight < view.resources.displayMetrics.heightPixels) {
                heightTracker.keyboardHeight = view.resources.displayMetrics.heightPixels
                if (view.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN != 0) {
                    heightTracker.keyboardHeight += AppUtils.getStatusBarHeight(view.context)
                }
            }
        }
        // Example: with a reference of 2400 and a visible bottom of 1500, the inset is 900; once
        // the keyboard closes, the bottom returns to 2400 and the inset is 0.
        val currentKeyboardHeight = heightTracker.keyboardHeight - r.bottom

        // Passes with an unchanged inset do nothing, so the callbacks run once per change.
        if (heightTracker.lastKeyboardHeight != currentKeyboardHeight) {
            heightTracker.lastKeyboardHeight = currentKeyboardHeight
            // A zero inset is not stored, so the shared value keeps the height of the last
            // keyboard that was open.
            if (currentKeyboardHeight != 0) {
                KeyboardHeightTracker.keyboardHeight = currentKeyboardHeight
            }
            // 2. 判断当前是显示还是隐藏 (决策空间)
            val isVisible = heightTracker.isKeyboardVisible(currentKeyboardHeight)
            if (isVisible) {
                // 3. 执行显示操作 (执行空间)
                fragmentState?.errorState?.setValueIfChanged(true)
                val listener = listenerRef.get()
                heightTracker.showCallbacks.forEach { it.invoke() }
            } else {
                // 3. 执行隐藏操作 (执行空间)
                fragmentState?.errorState?.setValueIfChanged(false)
                val listener = listenerRef.get()
                heightTracker.hideCallbacks.forEach { it.invoke() }
            }
        }
    }
}
