package cn.pelrodor.ai.share.impl.util

/**
 * Image formats a share image is saved in: MIME type and file extension.
 */
enum class FileFormat(val mime: String, val extension: String) {
    JPEG("image/jpeg", "jpg"),
    PNG("image/png", "png"),
}
