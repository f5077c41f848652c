package chat.attachment

import androidx.fragment.app.FragmentManager
import cn.pelrodor.ai.account.impl.login.CallbackDispatcher
import cn.pelrodor.ai.chat.api.attachment.Attachment

/**
 * No-op implementation of AttachmentActions.
 */
class NoOpAttachmentActions : AttachmentActions {
    override fun resolveName(attachment: String): String = ""

    override fun showLogin(
        fragmentManager: FragmentManager?,
        contentId: Int,
        callback: CallbackDispatcher?
    ) {}

    override fun removeAttachment(attachment: Attachment?) {}
}
