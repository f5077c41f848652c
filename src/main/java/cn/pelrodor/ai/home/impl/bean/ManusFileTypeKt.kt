/*
 * Collects all six file kinds into one fixed list, which Java callers reach through
 * ManusFileTypeKt.
 */
@file:JvmName("ManusFileTypeKt")

package cn.pelrodor.ai.home.impl.bean

val SUPPORTED_MANUS_TYPES = listOf(
    ManusFileType.HTML,
    ManusFileType.PDF,
    ManusFileType.MARKDOWN,
    ManusFileType.DOCX,
    ManusFileType.PPT,
    ManusFileType.XLSX,
)
