/*
 * Plain text or DOCX spec by variant: 1 gives txt with no signatures; any other value gives docx.
 */
package app.mime


class TextOrDocxType(val variant: Int) : BaseMimeType(0) {
    override val extensions: Array<String>
    override val mimeTypes: Array<String>
    override val signatures: Array<Array<SignatureSegment>>

    init {
        when (variant) {
            1 -> {
                extensions = arrayOf("txt")
                mimeTypes = arrayOf("text/plain")
                signatures = arrayOf()
            }
            else -> {
                extensions = arrayOf("docx")
                mimeTypes = arrayOf("application/vnd.openxmlformats-officedocument.wordprocessingml.document")
                // The xlsx, pptx and epub specs share this head, so MIME type decides docx unless
                // the filter leaves it alone.
                signatures = arrayOf(arrayOf(
                    ByteSignature(byteArrayOf(0x50, 0x4B, 0x03, 0x04))
                ))
            }
        }
    }
}
