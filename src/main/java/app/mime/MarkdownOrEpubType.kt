/*
 * Markdown or EPUB spec by variant: 1 gives md or markdown with no signatures; any other value
 * gives epub.
 */
package app.mime


class MarkdownOrEpubType(val variant: Int) : BaseMimeType(0) {
    override val extensions: Array<String>
    override val mimeTypes: Array<String>
    override val signatures: Array<Array<SignatureSegment>>

    init {
        when (variant) {
            1 -> {
                extensions = arrayOf("md", "markdown")
                mimeTypes = arrayOf("text/markdown")
                signatures = arrayOf()
            }
            else -> {
                extensions = arrayOf("epub")
                mimeTypes = arrayOf("application/epub+zip")
                // The docx, xlsx and pptx specs share this head, so with them among the candidates
                // epub is decided by MIME type.
                signatures = arrayOf(arrayOf(
                    ByteSignature(byteArrayOf(0x50, 0x4B, 0x03, 0x04))
                ))
            }
        }
    }
}
