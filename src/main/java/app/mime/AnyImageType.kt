/*
 * Catch-all image spec with no signatures, so only the content resolver's MIME type can select it.
 */
package app.mime


class AnyImageType : BaseMimeType(1) {
    override val extensions: Array<String> = arrayOf("image/*")
    override val mimeTypes: Array<String> = arrayOf(
        "image/*",
        "image/jpeg",
        "image/jpg",
        "image/gif",
        "image/png",
    )
    override val signatures: Array<Array<SignatureSegment>> = arrayOf()
}
