package cn.pelrodor.ai.home.api.model

/**
 * Data class to hold task list items for display, together with a tag.
 */
data class CodeTaskDisplay(
    val item: CodeSession?,
    val tag: String
)
