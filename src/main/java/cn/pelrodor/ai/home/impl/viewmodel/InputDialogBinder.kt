/*
 * Wires a dialog's root view: puts the initial text into et_input, makes the config's confirm
 * callback run RenameDialogFunction with that input and the other constructor values, and dims
 * tv_yes while the input is empty.
 */
package cn.pelrodor.ai.home.impl.viewmodel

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
    private val isShowingQuickToolPanel: MainDisplayViewModel,
    private val loadingFlag: String?,
    private val badgeVisible: () -> Unit,
) : (View) -> Unit {
    override fun invoke(view: View) {
        val v = view
        val etInput: EditText? = v.findViewById<EditText?>(R.id.et_input)
        // Without et_input the text and watcher are skipped, but the confirm callback is still set
        // and gets a null input.
        if (etInput != null) {
            etInput.setText(this.isSendEnabled)
        }
        val tvYes = v.findViewById<View?>(R.id.tv_yes)
        kind.confirmCallback = {
            RenameDialogFunction(
                etInput,
                kind,
                isShowingQuickToolPanel,
                loadingFlag,
                badgeVisible
            ).invoke()
        }
        // Added after setText, so the initial text does not set tv_yes's alpha; only later edits
        // do.
        if (etInput != null) {
            etInput.addTextChangedListener(
                SwitchingTextWatcher(
                    0,
                    tvYes
                )
            )
        }
    }
}
