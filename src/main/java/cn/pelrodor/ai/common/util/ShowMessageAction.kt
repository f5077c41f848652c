/*
 * A no-argument function object that either shows a message to the user or copies it to the
 * clipboard, depending on its mode. In SHOW_AS_TOAST mode it skips empty messages. It prefers a
 * dialog fragment on a FragmentActivity that is not finishing and falls back to a plain Toast. Any
 * other mode copies the message and shows the copy-success string.
 */
package cn.pelrodor.ai.common.util

import android.content.ContextWrapper
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.ui.dialog.ToastDialogFragment.FragmentDialogHelper
import app.core.AppHolder

class ShowMessageAction(private val message: String, private val mode: Int) :
    () -> Unit {

    override fun invoke() {
        when (mode) {
            SHOW_AS_TOAST -> {
                // When there is no top activity, the application context is used, which can only
                // show a Toast.
                val context: ContextWrapper =
                    ActivityStack.getTopActivity() ?: (AppHolder.getInstance() as FlowApplication)
                if (message.isNotEmpty()) {
                    try {
                        if ((context is FragmentActivity) && !context.isFinishing) {
                            FragmentDialogHelper.show(message, context, -1)
                        } else if (ActivityStack.getTopActivity() is FragmentActivity) {
                            FragmentDialogHelper.show(message, ActivityStack.getTopActivity() as FragmentActivity, -1)
                        } else {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Throwable) {
                        // 展示失败时忽略
                    }
                }
            }
            else -> {
                // The copy happens even when the message is empty; the emptiness check applies
                // only to the toast mode.
                AndroidUtils.copyToClipboard(message, AppUtils.getStringFormatted(R.string.scan_result_copy_success))
            }
        }
    }

    companion object {
        /**
         * The only mode constant; any other value selects clipboard copy.
         */
        const val SHOW_AS_TOAST = 0
    }
}
