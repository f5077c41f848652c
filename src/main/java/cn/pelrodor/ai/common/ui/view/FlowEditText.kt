/*
 * Edit text that keeps the selection start from landing before selectableStartPosition, so the
 * leading text cannot be tapped into. A selection that starts too early is moved to that position,
 * or to the end of the text when the text is shorter than it.
 */
package cn.pelrodor.ai.common.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import app.ui.widget.EmptyTextWatcher

/**
 * 禁止用户点击编辑框前的内容
 */
@SuppressLint("AppCompatCustomView")
open class FlowEditText(context: Context, attrs: AttributeSet?) : EditText(
    context,
    attrs,
    androidx.appcompat.R.attr.editTextStyle
) {

    private var selectableStartPosition : Int = 0

    init {
        super.addTextChangedListener(EmptyTextWatcher())
    }

    /**
     * 用于检测EditText的selection的索引变化
     *
     * @param selStart  开始的索引
     * @param selEnd    结束的索引
     */
    final override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)

        if (selStart < selectableStartPosition) {
            // Move cursor to the end of the non-selectable part
            if(selectableStartPosition > text.length) {
                setSelection(text.length)
            }
            else {
                // The selection change this triggers starts exactly at selectableStartPosition, so
                // the check fails and it does not repeat.
                setSelection(selectableStartPosition)
            }
        }
    }

    /**
     * 在文本发生改变时调用。
     */
    final override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
    }


    /**
     * 设置可选择起始位置的索引，默认为 0。
     *
     * @param position 表示可以选择的起始位置。
     */
    fun setSelectableStartPosition(position: Int) {
        // Takes effect on the next selection change; the current cursor is not moved here.
        selectableStartPosition = position
    }
}
