package cn.pelrodor.ai.home.impl.viewmodel

import app.chatui.HistoryTitleAction
import android.view.View
import android.widget.EditText
import cn.pelrodor.ai.common.ui.dialog.CommonBigDialog
import cn.pelrodor.ai.common.util.R

/**
 * Fills the dialog's input with the initial text, sets the confirm callback and
 * dims the confirm button while the input is empty.
 */
class
InputDialogBinder(
    private val kind: CommonBigDialog.Config2,
    private val isSendEnabled: String,
    private val isShowingQuickToolPanel: ContainerPopupDismissListener?,
    private val loadingFlag: String?,
    private val badgeVisible: HistoryTitleAction?,
) : Function1<Any?, Any> {
    override fun invoke(view: Any?): Any {
        val v = view as View
        val etInput: EditText? = v.findViewById<EditText?>(R.id.et_input)
        if (etInput != null) {
            etInput.setText(this.isSendEnabled)
        }
        val tvYes = v.findViewById<View?>(R.id.tv_yes)
        // Replaces any earlier callback on this config. The callback receives the input view even
        // when it is null.
        kind.confirmCallback = (InputConfirmCallback(
                etInput,
                kind,
                isShowingQuickToolPanel,
                loadingFlag,
                badgeVisible
            ))
        if (etInput != null) {
            // The button alpha changes only after the first edit. Until then it keeps its layout
            // alpha, even for empty initial text.
            etInput.addTextChangedListener(
                SwitchingTextWatcher(
                    0,
                    tvYes
                )
            )
        }
        return Unit
    }
}
