/*
 * Lists the file kinds, each with a display name, a file-type label, a lookup key and an icon
 * resource.
 */
package cn.pelrodor.ai.home.impl.bean

import cn.pelrodor.ai.common.util.R

/**
 * iconResId defaults to -1, but every entry here passes a drawable.
 */
enum class ManusFileType(val displayName: String, val fileTypeDisplayName: String, val key: String, val iconResId: Int = -1) {
    HTML("网页专家", "网页", "html", R.drawable.icon_html),
    MARKDOWN("MD专家", "md文件", "md", R.drawable.icon_markdown),
    DOCX("Word专家", "Word文档", "docx", R.drawable.icon_word),
    XLSX("Excel专家", "Xlsx文档", "xlsx", R.drawable.icon_excel),
    PPT("PPT专家", "PPT文件", "ppt", R.drawable.icon_ppt),
    PDF("PDF专家", "PDF文件", "pdf", R.drawable.icon_pdf),
}
