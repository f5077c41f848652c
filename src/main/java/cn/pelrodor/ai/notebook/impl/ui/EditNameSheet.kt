/*
 * A bottom sheet for renaming. It pre-fills an EditText from the "arg_name" argument and returns
 * the edited text through onRenameConfirmed when the user confirms. Close and cancel both dismiss
 * it without calling back. As with other fragment fields, the callback is not restored if the
 * sheet is recreated.
 */
package cn.pelrodor.ai.notebook.impl.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.pelrodor.ai.common.ui.dialog.BaseBottomSheetDialogFragment
import cn.pelrodor.ai.notebook.impl.R

/**
 * 编辑名称弹窗（底部弹窗）
 * 关闭按钮、EditText 输入框、取消 / 确认按钮
 */
class EditNameSheet : BaseBottomSheetDialogFragment() {

    /** 点击"确认"按钮后的回调，传入输入框中的文本 */
    var onRenameConfirmed: ((String) -> Unit)? = null

    override fun isExpandedOnShow(): Boolean = true
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // ADJUST_RESIZE shrinks the dialog window above the soft keyboard, so the field and
        // buttons stay visible while typing.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.nb_sheet_edit_name, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument leaves the field empty.
        val currentName = arguments?.getString("arg_name").orEmpty()

        val editName = view.findViewById<EditText>(R.id.editName)
        editName.setText(currentName)
        // Puts the cursor after the existing name, for example at index 5 for "Notes".
        editName.setSelection(currentName.length)

        view.findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            dismiss()
        }

        view.findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            dismiss()
        }

        view.findViewById<TextView>(R.id.btnConfirm).setOnClickListener {
            // The text is passed as typed, without trimming or an emptiness check, so "" or "  "
            // can reach the callback.
            val newName = editName.text?.toString().orEmpty()
            dismiss()
            onRenameConfirmed?.invoke(newName)
        }
    }
}
