/*
 * Frame layout whose measured height, once setForcedHeight has been called, is exactly that value
 * whatever the parent asks. Children are measured against it as an EXACTLY spec.
 */
package cn.pelrodor.ai.common.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class FixedHeightContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    
    private var forcedHeight: Int? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val finalHeightSpec = forcedHeight?.let { MeasureSpec.makeMeasureSpec(it, MeasureSpec.EXACTLY) } ?: heightMeasureSpec
        super.onMeasure(widthMeasureSpec, finalHeightSpec)
        forcedHeight?.let {
            setMeasuredDimension(measuredWidth, it)
        }
    }

    fun setForcedHeight(height: Int) {
        forcedHeight = height
        // Requests a new measure pass so the height takes effect.
        requestLayout()
    }
}
