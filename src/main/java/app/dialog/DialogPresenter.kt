package app.dialog

import androidx.appcompat.app.AppCompatDialog

/**
 * show takes the dialog together with a callback.
 */
interface DialogPresenter {
    fun show(
        dialog: AppCompatDialog,
        lambda: () -> Unit
    )
}
