/*
 * PDF or DOC spec by variant: 1 gives pdf with a five-byte signature unique among document specs;
 * any other value gives doc, recognised only by MIME type.
 */
package app.mime


class PdfOrWordType(val variant: Int) : BaseMimeType(0) {
    override val extensions: Array<String>
    override val mimeTypes: Array<String>
    override val signatures: Array<Array<SignatureSegment>>

    init {
        when (variant) {
            1 -> {
                // ".pdf" accepts a dotted extension filter.
                extensions = arrayOf("pdf", ".pdf")
                mimeTypes = arrayOf("application/pdf")
                signatures = arrayOf(arrayOf(
                    ByteSignature(byteArrayOf(0x25, 0x50, 0x44, 0x46, 0x2D))
                ))
            }
            else -> {
                extensions = arrayOf("doc")
                mimeTypes = arrayOf("application/msword")
                signatures = arrayOf()
            }
        }
    }
}
