/*
 * Removes itself before doing anything else, so the adjustment runs on the first layout pass only.
 */
package cn.pelrodor.ai.scan.impl.ui

import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.ScanBinding

/**
 * 布局完成后，按扫描框底部在预览区域高度中的比例调整扫描框的布局参数，并显示提示视图
 */
class ScanRectLayoutListener(
    val fragment: QRScanFragment,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val binding: ScanBinding = (fragment.binding as ScanBinding)
        binding.scanOverlay.viewTreeObserver.removeOnGlobalLayoutListener(this)

        // Example: a scanRectBottom of 600 in a 1200-tall preview container gives a guide percent
        // of 0.5.
        val bottomPercent = binding.scanOverlay.scanRectBottom / binding.previewContainer.height.toFloat()
        val layoutParams = binding.scanFrame.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.guidePercent = bottomPercent
        binding.scanFrame.layoutParams = layoutParams
        binding.hintView?.visibility = View.VISIBLE
    }
}
