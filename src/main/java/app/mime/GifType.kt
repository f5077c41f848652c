/*
 * GIF spec with one single-segment signature of four bytes, matched at the start of the file.
 */
package app.mime


class GifType : BaseMimeType(1) {
    override val extensions: Array<String> = arrayOf("gif")
    override val mimeTypes: Array<String> = arrayOf("image/gif")
    override val signatures: Array<Array<SignatureSegment>> = arrayOf(
        arrayOf(ByteSignature(byteArrayOf(0x47, 0x49, 0x46, 0x38))),
    )
}
