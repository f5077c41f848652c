package cn.pelrodor.ai.common.ui.view.blurview

import android.content.Context
import android.graphics.Canvas
import android.os.Build
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import blur.BlurAlgorithm
import blur.BlurFacade
import blur.BlurFacadeImpl
import blur.RenderNodeBlurAlgorithm
import blur.RenderScriptBlurAlgorithm

/**
 * A frame that draws a blurred copy of what [setupWith]'s root view shows behind it (the
 * blur/BlurFacadeImpl controller does the capture and the blur). Until set up it draws as a plain
 * frame.
 */
class BlurView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private var blurController: BlurFacade? = null

    /**
     * Starts blurring [rootView]'s content; the returned controller takes the radius and the frame
     * background.
     */
    fun setupWith(rootView: ViewGroup): BlurFacadeImpl {
        blurController?.destroy()
        val algorithm: BlurAlgorithm =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) RenderNodeBlurAlgorithm() else RenderScriptBlurAlgorithm(context)
        val controller = BlurFacadeImpl(this, rootView, 0, algorithm)
        blurController = controller
        if (isAttachedToWindow) {
            controller.setBlurAutoUpdate(true)
        }
        return controller
    }

    override fun draw(canvas: Canvas) {
        // The controller returns false while the blur capture draws the hierarchy, so this view
        // leaves itself out of its own source.
        if (blurController?.draw(canvas) != false) {
            super.draw(canvas)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        blurController?.updateSize()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        blurController?.setBlurAutoUpdate(true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        blurController?.setBlurAutoUpdate(false)
    }
}
