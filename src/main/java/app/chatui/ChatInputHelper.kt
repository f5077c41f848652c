/*
 * Checks chat messages before sending and sets up a FlowEditText so the keyboard's send key
 * triggers the send button. canSend shows a toast for each refusal. configureInput needs the send
 * button to be an ImageView, or the editor action throws when it casts.
 */
package app.chatui

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import attachment.AttachmentItem
import cn.pelrodor.ai.common.ui.view.FlowEditText
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.home.impl.ui.attachment.preview.IUploadItem

object ChatInputHelper {

    @JvmStatic
    fun canSend(inputText: String, attachments: List<AttachmentItem>?): Boolean =
        when {
            // Text is checked first, so empty text with failed attachments shows only the
            // empty-message toast. Whitespace-only text is not empty here.
            inputText.isEmpty() -> {
                ToastUtils.showToast(R.string.chat_send_message_is_empty)
                false
            }
            // A null attachment list counts as empty and passes. A single attachment not yet at
            // UPLOAD_SUCCESS blocks sending.
            attachments.orEmpty().all { it.status.value == IUploadItem.Status.UPLOAD_SUCCESS } -> true
            else -> {
                ToastUtils.showToast(R.string.chat_send_has_unsuccessful_attachment)
                false
            }
        }

    fun configureInput(editText: FlowEditText, sendButton: View) {
        // The keyboard's send action presses the send button.
        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                (sendButton as ImageView).performClick()
                true
            } else {
                false
            }
        }
        editText.setInputType(131072)
        editText.setImeOptions(4)
        // With horizontal scrolling off, long text wraps and the field grows up to four lines.
        editText.setHorizontallyScrolling(false)
        editText.setMaxLines(4)
    }
}
