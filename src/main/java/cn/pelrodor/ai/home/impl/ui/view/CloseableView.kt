/*
 * Inflates a layout into this LinearLayout and fills its text view from the contentText attribute,
 * using an empty string when the attribute is missing. It also lets callers attach a callback to
 * the close icon.
 */
package cn.pelrodor.ai.home.impl.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.pelrodor.ai.home.impl.R

class CloseableView : LinearLayout {

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        View.inflate(context, R.layout.closeable_view_layout, this)
        context.obtainStyledAttributes(attributeSet, R.styleable.CloseableView).apply {
            val text = getString(R.styleable.CloseableView_contentText) ?: ""
            findViewById<TextView>(R.id.contentTv).text = text
        }
    }

    fun setOnCloseListener(onClose: () -> Unit) {
        findViewById<View>(R.id.closeIv).setOnClickListener { onClose() }
    }
}
