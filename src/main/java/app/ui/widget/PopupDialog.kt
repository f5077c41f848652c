/*
 * A dialog with an optional title, an optional message and optional left and right buttons, set up
 * through PopupDialogBuilder. The caller fills params, then build inflates the layout and hides
 * each part whose text is null or empty. It wires each button to run the caller's listener and
 * then dismiss, and applies the cancel settings and a width of 80% of the screen. Texts are copied
 * into the views at build time, while the button listeners are read from params only when a click
 * happens.
 */
package app.ui.widget

import android.app.Dialog
import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ScreenUtils
import cn.pelrodor.ai.config.impl.version.VersionCheckCancelListener

class PopupDialog constructor(
    context: Context, themeResId: Int
) : Dialog(context, themeResId) {
    class PopupDialogBuilder(
        private val context: Context
    ) {

        /**
         * 显示存在的参数
         */
        internal val params: PopupDialogParams = PopupDialogParams()

        fun build(): PopupDialog {
            val inflater = LayoutInflater.from(context)
            val dialog = PopupDialog(context, R.style.popup_dialog_style)
            val layout = inflater
                .inflate(R.layout.layout_popup_dialog, null)
            dialog.addContentView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            val tvTitle = layout.findViewById<TextView>(R.id.tv_dialog_title)
            tvTitle?.also { it ->
                val title = params.title
                if (!title.isNullOrEmpty()) {
                    it.text = title
                } else {
                    it.visibility = View.GONE
                }
            }

            val tvMessage = layout.findViewById<TextView>(R.id.tv_dialog_message)
            val message = params.message
            if (!message.isNullOrEmpty()) {
                // ScrollingMovementMethod lets the message text scroll inside its view when the
                // text is longer than the view's height.
                tvMessage.movementMethod = ScrollingMovementMethod()
                tvMessage.text = message
            } else {
                tvMessage.visibility = View.GONE
            }

            val tvRightBtn = layout.findViewById<TextView>(R.id.btn_dialog_right)
            tvRightBtn?.also {
                val rightText = params.rightText
                // A non-empty text shows the button. A click runs rightListener first, then
                // dismisses the dialog only if it is still showing, so a listener that already
                // dismissed it causes no second dismiss.
                if (rightText != null && !rightText.isEmpty()) {
                    it.text = params.rightText
                    it.setOnClickListener {
                        params.rightListener?.onClick(it)
                        if (dialog?.isShowing == true) {
                            dialog.dismiss()
                        }
                    }
                } else {
                    it.visibility = View.GONE
                }
            }

            val tvLeftBtn = layout.findViewById<TextView>(R.id.btn_dialog_left)
            tvLeftBtn?.also {
                val leftText = params.leftText
                // This works the same way as the right button: an empty or null text hides the
                // button, and a click runs leftListener before closing the dialog.
                if (leftText != null && !leftText.isEmpty()) {
                    it.text = params.leftText
                    it.setOnClickListener {
                        params.leftListener?.onClick(it)
                        if (dialog?.isShowing == true) {
                            dialog.dismiss()
                        }

                    }
                } else {
                    it.visibility = View.GONE
                }
            }
            dialog.setOnCancelListener(params.cancelListener)
            dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside)
            dialog.setCancelable(params.cancelable)
            dialog.setContentView(layout)
            // The transparent window background means only the inflated layout draws a background.
            dialog.window?.setBackgroundDrawableResource(R.color.transparent)

            val window = dialog.window?.attributes
            window?.let {
                dialog.window?.attributes = window.apply {
                    // Width is 80% of screenWidth, so a 1080 px screen gives 864 px. The height
                    // keeps the window's own setting.
                    this.width = (ScreenUtils.screenWidth * 0.8).toInt()
                }
            }

            return dialog
        }


        /**
         * Holds the settings that build reads. Texts and listeners default to null and the flags
         * to false, until the builder's init changes two of them.
         */
        internal class PopupDialogParams {
            var title: String? = null
            var message: String? = null
            var leftText: String? = null
            var rightText: String? = null
            var leftListener: View.OnClickListener? = null
            var rightListener: View.OnClickListener? = null
            var cancelListener: VersionCheckCancelListener? = null
            var cancelable: Boolean = false
            var canceledOnTouchOutside: Boolean = false
            // A plain click on the dialog (account DispatchingClickListener's default branch): the
            // dialog closes first when dismissOnClick is set, then onClickListener runs.
            var dismissOnClick: Boolean = false
            var onClickListener: View.OnClickListener? = null
        }

        /**
         * Runs once per builder. It makes new dialogs cancelable by back press and by outside
         * touch unless the caller sets these to false before build.
         */
        init {
            params.cancelable = true
            params.canceledOnTouchOutside = true
        }
    }
}
