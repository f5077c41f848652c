/*
 * Keeps the send and cancel buttons of a DocInputView lined up with its text field as the field
 * grows. After each edit it compares the field's line count with the view's lastInputLine, and
 * only when the count has changed does it rewrite the buttons' constraints in the parent
 * ConstraintLayout.
 */
package cn.pelrodor.ai.doc.impl

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.R

internal class InputTextWatcher(
    private val editText: EditText,
    private val inputView: DocInputView,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        if (editText.lineCount != inputView.lastInputLine) {
            // If the parent is not a ConstraintLayout, this returns before lastInputLine is
            // stored, so the next edit compares against the old count again.
            val containerParent = editText.parent as? ConstraintLayout ?: return
            val constraintSet = ConstraintSet()
            constraintSet.clone(containerParent)
            if (editText.lineCount == 1) {
                // With one line, both buttons are tied top and bottom to the parent (id 0 is
                // ConstraintSet.PARENT_ID), which centres them vertically.
                constraintSet.connect(inputView.ivSend?.id ?: 0, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, 0)
                constraintSet.connect(inputView.ivSend?.id ?: 0, ConstraintSet.TOP, 0, ConstraintSet.TOP, 0)
                constraintSet.connect(inputView.ivCancel?.id ?: 0, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, 0)
                constraintSet.connect(inputView.ivCancel?.id ?: 0, ConstraintSet.TOP, 0, ConstraintSet.TOP, 0)
            } else {
                // With several lines, the buttons are pinned to the parent's bottom with the T10
                // margin and their top constraint is cleared, so they stay at the bottom while the
                // field grows.
                constraintSet.connect(inputView.ivSend?.id ?: 0, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, AndroidUtils.getDimenPx(R.dimen.T10))
                constraintSet.clear(inputView.ivSend?.id ?: 0, ConstraintSet.TOP)
                constraintSet.connect(inputView.ivCancel?.id ?: 0, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, AndroidUtils.getDimenPx(R.dimen.T10))
                constraintSet.clear(inputView.ivCancel?.id ?: 0, ConstraintSet.TOP)
            }
            constraintSet.applyTo(containerParent)
        }
        // Storing the count after every edit means the constraints are only rebuilt when the count
        // actually changes.
        inputView.lastInputLine = editText.lineCount
    }
}
