package chat.attachment

import androidx.fragment.app.FragmentManager
import cn.pelrodor.ai.chat.api.attachment.Attachment
import cn.pelrodor.ai.chat.api.attachment.SpaceFileAttachment

/**
 * Abstraction over attachment and login actions.
 */
interface AttachmentActions {
    /** Attachment 的显示名称 */
    fun resolveName(attachment: String): String

    /** 显示登录 */
    fun showLogin(
        fragmentManager: FragmentManager,
        contentId: Int,
        callback: (List<SpaceFileAttachment>) -> Unit
    )

    /** 移除附件 */
    fun removeAttachment(attachment: Attachment)
}
