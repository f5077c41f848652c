package content

import androidx.appcompat.app.AppCompatDialog
import app.dialog.DialogPresenter

/**
 * Registry slot 0 of DialogPresenter: shows the dialog and runs the callback once it is
 * dismissed.
 */
class ContentServiceOne : DialogPresenter {
    override fun show(dialog: AppCompatDialog, lambda: () -> Unit) {
        dialog.setOnDismissListener { lambda() }
        dialog.show()
    }
}
