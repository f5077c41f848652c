package cn.pelrodor.ai.common.doc

/**
 * DEFAULT covers any document matching none of the other kinds.
 */
enum class DocType {
    WORD,
    PDF,
    MD,
    TXT,
    IMAGE, // 图片
    PPT, // 幻灯片
    DEFAULT // 其他
}
