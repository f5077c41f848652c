/*
 * Image specs in detection order; JpegType precedes the catch-all AnyImageType.
 */
package app.mime

object ImageTypes {
    @JvmField
    val imageTypes: List<FileTypeSpec> = listOf(
        JpegType(),
        PngType(),
        GifType(),
        AnyImageType(),
    )
}
