/*
 * Shows one line of text cut to a visual budget in which each char accepted by
 * CjkCharUtil.isCjkChar weighs 2 and every other char weighs 1, with "..." appended when the
 * budget is exceeded. After construction every setText stores the raw text in originalText and
 * rebuilds the shown text through refreshText, which uses truncateAtVisualLength to find the cut
 * point.
 */
package cn.pelrodor.ai.common.ui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.ui.widget.CjkCharUtil

class ChineseAwareEllipsizeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : AppCompatTextView(context, attrs, 0) {

    private var maxLength = 20
    var originalText: String = ""
        private set
    /**
     * Stays false while the superclass constructor calls setText, before this class's fields are
     * initialised, so those calls pass straight through; init then sends the text through the
     * override again.
     */
    private var constructed = false

    init {
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        constructed = true
        setText(text, BufferType.NORMAL)
    }

    private fun refreshText() {
        val text = originalText

        if (text.isEmpty()) {
            super.setText("", BufferType.NORMAL)
            return
        }

        var visualLength = 0
        for (char in text) {
            // 汉字计2，其他字符计1
            val charWidth = if (CjkCharUtil.isCjkChar(char)) 2 else 1
            visualLength += charWidth
        }
        if (visualLength > maxLength) {
            // Example with the default 20: twelve CJK chars weigh 24, so the cut falls after ten
            // chars (weight 20), and the "..." is added on top without being counted.
            val endIndex = truncateAtVisualLength(text, maxLength)
            val truncatedText = text.substring(0, endIndex) + "..."
            super.setText(truncatedText, BufferType.NORMAL)
        } else {
            super.setText(text, BufferType.NORMAL)
        }
    }

    fun setMaxChineseAwareLength(length: Int) {
        maxLength = length
        refreshText()
    }

    private fun truncateAtVisualLength(text: String, limit: Int): Int {
        var currentLength = 0
        for (i in text.indices) {
            val char = text[i]
            val charWidth = if (CjkCharUtil.isCjkChar(char)) 2 else 1

            if (currentLength + charWidth > limit) {
                return i
            }
            currentLength += charWidth
        }
        return text.length
    }


    override fun setText(text: CharSequence?, type: BufferType) {
        if (!constructed) {
            super.setText(text, type)
            return
        }
        originalText = text?.toString() ?: ""
        refreshText()
    }

}
