package app.dialog

import app.tasks.SwitchLambda
import androidx.appcompat.app.f_2

/**
 * show takes the dialog together with a SwitchLambda.
 */
interface DialogPresenter {
    fun show(
        dialog: f_2,
        lambda: SwitchLambda
    )
}
