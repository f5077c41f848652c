package attachment

import cn.pelrodor.ai.chat.api.attachment.Attachment
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.home.impl.ui.attachment.preview.IUploadItem

/**
 * One attachment in an input's attachment list, with its upload status and progress.
 */
interface AttachmentItem : Unique, IUploadItem {
    val attachment: Attachment
}
