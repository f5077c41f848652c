/*
 * Maps file extensions to file categories, each with a type code, display label, small icon and
 * cover drawable. fromExtension scans the entries in declaration order and returns the first whose
 * list holds the lowercased extension, falling back to UNKNOWN.
 */
package cn.pelrodor.ai.spaces.impl.ui.util

import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ResourceUtils

/**
 * displayName defaults to type, and the resource ids default to 0 when an entry gives no drawable.
 */
enum class SpaceFileType(
    val type: String,
    val displayName: String = type,
    val smallIconResId: Int = 0,
    val coverResId: Int = 0,
    val extensions: List<String> = emptyList()
) {
    UNKNOWN(type = "", coverResId = R.drawable.common_file_unknown_ic),
    PDF(
        type = "PDF",
        smallIconResId = R.drawable.common_file_pdf_ic_small,
        coverResId = R.drawable.common_pdf_file_cover_ic,
        extensions = listOf("pdf")
    ),
    /**
     * "html" also maps here, so HTML files are shown with the "MD" label.
     */
    MARKDOWN(
        type = "MARKDOWN",
        displayName = "MD",
        smallIconResId = R.drawable.common_file_markdown_ic_small,
        coverResId = R.drawable.common_markdown_file_cover_ic,
        extensions = listOf("md", "markdown", "html")
    ),
    TXT(
        type = "TXT",
        smallIconResId = R.drawable.common_file_text_ic_small,
        coverResId = R.drawable.common_txt_file_cover_ic,
        extensions = listOf("txt")
    ),
    /**
     * The label is read through ResourceUtils once, when the enum entries are created, and then
     * stays fixed.
     */
    SESSION(
        type = "SESSION",
        displayName = ResourceUtils.getString(R.string.spaces_file_type_session),
        smallIconResId = R.drawable.common_chat_session_file_cover_ic_small,
        coverResId = R.drawable.common_chat_session_file_cover_ic,
        extensions = listOf("session")
    ),
    DOCX(
        type = "DOCX",
        coverResId = R.drawable.common_doc_file_cover_ic,
        extensions = listOf("docx")
    ),
    DOC(
        type = "DOC",
        coverResId = R.drawable.common_doc_file_cover_ic,
        extensions = listOf("doc")
    ),
    PPT(
        type = "PPT",
        extensions = listOf("ppt", "pptx")
    ),
    XLS(
        type = "XLS",
        extensions = listOf("xls", "xlsx")
    ),
    EPUB(
        type = "EPUB",
        extensions = listOf("epub")
    ),
    /**
     * With no extensions, URL is never returned by fromExtension.
     */
    URL(
        type = "URL",
    ),
    IMAGE(
        type = "IMAGE",
        extensions = listOf("jpg", "jpeg", "png", "gif", "bmp")
    );

    companion object {

        /**
         * 根据格式后缀匹配文件类型
         */
        infix fun fromExtension(extension: String): SpaceFileType {
            // Matching is case-insensitive only on the argument, so "PDF" yields PDF, while ".pdf"
            // with a dot yields UNKNOWN.
            return values().firstOrNull { fileType ->
                fileType.extensions.contains(extension.lowercase())
            } ?: UNKNOWN
        }
    }
}
