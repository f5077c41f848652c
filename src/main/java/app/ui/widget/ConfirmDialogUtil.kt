/*
 * Shows a cancelable PopupDialog with a title, a message and two buttons. okCallback runs from the
 * left button and cancelCallback from the right. The builder closes the dialog after either
 * button's listener has run.
 */
package app.ui.widget

import android.app.Activity
import android.view.View

object ConfirmDialogUtil {

    /**
     * 确认提示窗
     */
    fun showConfirmDialog(
        activity: Activity,
        title: String?,
        message: String?,
        okCallback: (() -> Unit)?,
        cancelCallback: (() -> Unit)?,
        leftText: String,
        rightText: String
    ) {
        val builder = PopupDialog.PopupDialogBuilder(activity)
        builder.params.apply {
            this.title = title
            this.message = message
            cancelable = true
            this.leftText = leftText
            this.leftListener = View.OnClickListener { okCallback?.invoke() }
            this.rightText = rightText
            this.rightListener = View.OnClickListener { cancelCallback?.invoke() }
        }
        val dialog = builder.build()
        dialog.show()
    }
}
