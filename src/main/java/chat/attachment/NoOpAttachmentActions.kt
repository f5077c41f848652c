/*
 * Implements AttachmentActions with inert bodies: resolveName returns an empty name for any input,
 * showLogin never calls its callback, and removeAttachment changes nothing.
 */
package chat.attachment

import androidx.fragment.app.FragmentManager
import cn.pelrodor.ai.chat.api.attachment.Attachment
import cn.pelrodor.ai.chat.api.attachment.SpaceFileAttachment

/**
 * No-op implementation of AttachmentActions.
 */
class NoOpAttachmentActions : AttachmentActions {
    override fun resolveName(attachment: String): String = ""

    override fun showLogin(
        fragmentManager: FragmentManager,
        contentId: Int,
        callback: (List<SpaceFileAttachment>) -> Unit
    ) {}

    override fun removeAttachment(attachment: Attachment) {}
}
