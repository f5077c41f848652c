/*
 * Base bottom sheet fragment that applies a common theme, lets subclasses make the sheet
 * non-hideable or expanded on show, and lays the dialog out edge-to-edge. onCreateDialog
 * configures the BottomSheetBehavior once per dialog. On every start, onStart makes the navigation
 * bar transparent, stops the coordinator from handling insets, and pads the fragment view by the
 * navigation bar height through BottomPaddingInsetsListener. The view's original bottom padding is
 * captured once per view in savedPaddingBottom and cleared in onDestroyView, so repeated starts
 * add the inset to the original value instead of stacking it.
 */
package cn.pelrodor.ai.common.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

import app.task.SwitchTask

import cn.pelrodor.ai.common.util.FragmentUtils
import cn.pelrodor.ai.common.util.R

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * 封装 [com.google.android.material.bottomsheet.BottomSheetDialogFragment] 以适应业务
 * - 在 [onStart] 中开启 edge-to-edge 模式
 */
abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Fixed to true, so the early return in onStart is never taken.
     */
    private val edgeToEdge = true

    protected open fun isHideable(): Boolean {
        return true
    }

    open fun isExpandedOnShow(): Boolean {
        return false
    }

    override fun getTheme(): Int {
        return R.style.CommonBottomSheetDialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs SwitchTask with this fragment and 4 once the fragment is resumed, not during
        // creation.
        FragmentUtils.runWhenResumed({
            SwitchTask(this, 4).invoke()
        }, this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            (this as? BottomSheetDialog)?.let { dialog ->
                if (!isHideable()) {
                    // Swiping down can no longer hide the sheet.
                    dialog.behavior.setHideable(false)
                    // 关闭时不使用动画
                    dialog.setDismissWithAnimation(false)
                }
                if (isExpandedOnShow()) {
                    // 默认展开至最大高度
                    dialog.behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                }
            }
        }
    }

    private var savedPaddingBottom: Int? = null

    override fun onDestroyView() {
        savedPaddingBottom = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        if (!edgeToEdge) {
            // 未开启 edge-to-edge
            return
        }
        val dialog = getDialog() ?: return
        val window: Window = dialog.window ?: return
        val container: View = getView() ?: return
        // 开启 edge-to-edge
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        // The window now draws behind the system bars, so the insets are applied by hand below.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.setNavigationBarColor(Color.TRANSPARENT)

        val decorView: View = window.decorView
        WindowInsetsControllerCompat(window, decorView).isAppearanceLightStatusBars = true

        // Returning the insets unchanged keeps the coordinator from applying them itself, leaving
        // the padding to the container's listener.
        val coordinator = window.findViewById<View>(com.google.android.material.R.id.coordinator)
        coordinator?.let { v ->
            // coordinator 不处理 WindowInsets，原样返回
            ViewCompat.setOnApplyWindowInsetsListener(v) { _, insets -> insets }
        }


        // Example: a view padding of 16 px and a 48 px navigation bar give 64; the next onStart
        // reuses the saved 16, not the 64 already applied.
        val bottomPadding = savedPaddingBottom ?: container.paddingBottom.also { savedPaddingBottom = it }
        ViewCompat.setOnApplyWindowInsetsListener(container, BottomPaddingInsetsListener(bottomPadding))
        // 请求重新分发 WindowInsets
        ViewCompat.requestApplyInsets(container)
    }

    /**
     * 拖动时将弹窗展开至最大高度
     */
    class DraggingExpandCallback(private val fragment: BaseBottomSheetDialogFragment) :
        BottomSheetBehavior.BottomSheetCallback() {

        /**
         * Any drag start jumps the sheet straight to the expanded state; other states are ignored,
         * and nothing happens if the dialog is not a BottomSheetDialog.
         */
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_DRAGGING -> {
                    (fragment.getDialog() as? BottomSheetDialog)
                        ?.apply {
                            behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                        }
                }
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }

    }

}
