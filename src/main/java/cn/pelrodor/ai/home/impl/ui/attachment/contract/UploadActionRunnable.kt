/*
 * Runs one of three panel actions by selector: 0 schedules a delayed upload update, 1 shows the
 * upload-limit toast, and any other value focuses the input and shows the keyboard.
 */
package cn.pelrodor.ai.home.impl.ui.attachment.contract

import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.requestFocusAndShowKeyboard

class UploadActionRunnable(val panel: AttachmentPanelViewDelegate, val selector: Int) : Runnable {
    override fun run() {
        when (selector) {
            0 -> UploadAttachmentTask.scheduleDelayedUpdate(panel)
            1 -> {
                val maxCount = panel.maxUploadSize
                // A limit of zero gets its own message; otherwise the limit is formatted into the
                // exceeded-count text, so 9 shows that text with 9.
                if (maxCount == 0) {
                    ToastUtils.showToast(R.string.cannot_upload_due_to_mode_limit)
                } else {
                    ToastUtils.showToastText(
                        AppUtils.getStringFormatted(
                            R.string.max_upload_file_number_exceeded,
                            maxCount
                        )
                    )
                }
            }
            else -> {
                panel.editText.requestFocusAndShowKeyboard()
            }
        }
    }
}
