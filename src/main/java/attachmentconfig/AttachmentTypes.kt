package attachmentconfig

import cn.pelrodor.ai.chat.api.attachment.AttachmentType

/**
 * Attachment settings of the chat input.
 */
object AttachmentTypes {
    /**
     * The types the attachment panel offers before any check adds more (the video call is added
     * after /api/facetime/video/check allows it): camera, photo, file and a space's files.
     */
    val types: List<AttachmentType> = listOf(
        AttachmentType.CAMERA,
        AttachmentType.PHOTO,
        AttachmentType.FILE,
        AttachmentType.SPACE_FILE,
    )

    /**
     * File suffixes whose upload status comes from the older /api/chat/doc/status lookup instead
     * of a knowledge sync. The program names none, so every file goes through the sync.
     */
    val legacySuffixes: Set<String> = emptySet()

    /**
     * Lower-case file suffixes the plain search modes (empty or SEARCH_CHATBOT app code) refuse.
     * The program names none.
     */
    val EXTENSIONS: Set<String> = emptySet()
}
