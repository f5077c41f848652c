/*
 * Accepts show calls but displays nothing and never runs the callback.
 */
package app.dialog

import androidx.appcompat.app.AppCompatDialog

class EmptyDialogPresenter : DialogPresenter {
    override fun show(dialog: AppCompatDialog, lambda: () -> Unit) {
    }
}
