/*
 * Two-value enum naming a file's main MIME group: image or document.
 */
package cn.pelrodor.ai.common.util.mime

/** 文件MIME分组 */
enum class MimeMainType {
    Image,
    Document
}
