package cn.pelrodor.ai.spaces.api.util

import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.doc.DocType

enum class SpaceFileType(
    val type: String,
    val displayName: String? = type,
    val smallIconResId: Int = 0,
    val coverResId: Int = 0,
    val extensions: List<String> = emptyList()
) {
    UNKNOWN("", coverResId = R.drawable.common_file_unknown_ic),
    PDF("PDF", smallIconResId = R.drawable.common_file_pdf_ic_small, coverResId = R.drawable.common_pdf_file_cover_ic, extensions = listOf("pdf")),
    MARKDOWN("MARKDOWN", "MD", R.drawable.common_file_markdown_ic_small, R.drawable.common_markdown_file_cover_ic, listOf("md", "markdown", "html")),
    TXT("TXT", smallIconResId = R.drawable.common_file_text_ic_small, coverResId = R.drawable.common_txt_file_cover_ic, extensions = listOf("txt")),
    /**
     * This label is read from resources once, when the enum is first initialized, so a later
     * locale change does not update it.
     */
    SESSION("SESSION", AppUtils.getString(R.string.spaces_file_type_session),R.drawable.common_chat_session_file_cover_ic_small, R.drawable.common_chat_session_file_cover_ic, listOf("session")),
    DOCX("DOCX", coverResId = R.drawable.common_doc_file_cover_ic, extensions = listOf("docx")),
    DOC("DOC", coverResId = R.drawable.common_doc_file_cover_ic, extensions = listOf("doc")),
    PPT("PPT", extensions = listOf("ppt", "pptx")),
    XLS("XLS", extensions = listOf("xls", "xlsx")),
    EPUB("EPUB", extensions = listOf("epub")),
    URL("URL"),
    IMAGE("IMAGE", extensions = listOf("jpg", "jpeg", "png", "gif", "bmp"));

    /**
     * The document viewer's kind for this file type; types it cannot show give DEFAULT.
     */
    fun toDocType(): DocType = when (this) {
        PDF -> DocType.PDF
        MARKDOWN -> DocType.MD
        TXT -> DocType.TXT
        DOC, DOCX -> DocType.WORD
        PPT -> DocType.PPT
        IMAGE -> DocType.IMAGE
        else -> DocType.DEFAULT
    }

    companion object {
        /**
         * Matches case-insensitively against each constant's extensions in declaration order.
         * "PDF" gives PDF and "html" gives MARKDOWN, while ".pdf" (with its dot) or an unlisted
         * "xyz" gives UNKNOWN. UNKNOWN and URL list no extensions, so they are never matched
         * directly.
         */
        fun fromExtension(ext: String): SpaceFileType =
            values().firstOrNull { ext.lowercase() in it.extensions } ?: UNKNOWN
    }
}
