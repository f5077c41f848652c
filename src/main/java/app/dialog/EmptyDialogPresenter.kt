package app.dialog

import app.tasks.SwitchLambda
import androidx.appcompat.app.f_2

/**
 * show ignores both arguments and displays nothing.
 */
class EmptyDialogPresenter : DialogPresenter {
    override fun show(dialog: f_2, lambda: SwitchLambda) {
    }
}
