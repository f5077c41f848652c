/*
 * PNG spec with one signature split into two four-byte segments, checked at offsets 0 and 4.
 */
package app.mime


class PngType : BaseMimeType(1) {
    override val extensions: Array<String> = arrayOf("png")
    override val mimeTypes: Array<String> = arrayOf("image/png")
    override val signatures: Array<Array<SignatureSegment>> = arrayOf(
        arrayOf(
            ByteSignature(byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47)),
            ByteSignature(byteArrayOf(0x0D, 0x0A, 0x1A, 0x0A))
        ),
    )
}
