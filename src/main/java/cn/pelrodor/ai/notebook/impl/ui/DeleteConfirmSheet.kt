/*
 * A bottom sheet that asks the user to confirm a delete. Cancel only dismisses it. Confirm
 * dismisses it and then runs onDeleteConfirmed. The callback is held only on this instance, so a
 * sheet recreated by the system has none, and confirm then just closes it.
 */
package cn.pelrodor.ai.notebook.impl.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.pelrodor.ai.common.ui.dialog.BaseBottomSheetDialogFragment
import cn.pelrodor.ai.notebook.impl.R

/**
 * 删除确认弹窗（底部弹窗）
 */
class DeleteConfirmSheet : BaseBottomSheetDialogFragment() {

    /** 点击确认按钮后的回调 */
    var onDeleteConfirmed: (() -> Unit)? = null

    override fun isExpandedOnShow(): Boolean = true
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.nb_sheet_delete_confirm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            dismiss()
        }

        view.findViewById<TextView>(R.id.btnConfirm).setOnClickListener {
            // Dismisses before invoking, so the callback runs while the sheet is already closing.
            // A null callback makes confirm act like cancel.
            dismiss()
            onDeleteConfirmed?.invoke()
        }
    }
}
