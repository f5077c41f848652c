/*
 * Text view that reports a width 15 percent larger than the superclass measured, so 200 px becomes
 * 230 px, leaving extra space beyond the text.
 */
package cn.pelrodor.ai.common.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class ItalicTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val w = measuredWidth
        val offset = w * 0.15f
        setMeasuredDimension(w+offset.toInt(), measuredHeight)
    }
}
