/*
 * JPEG spec with several alternative signatures that all begin with the same three bytes; any one
 * matching the file's head selects it.
 */
package app.mime


class JpegType : BaseMimeType(1) {
    /**
     * Dotted forms let callers filter with or without a leading dot.
     */
    override val extensions: Array<String> = arrayOf("jpeg", "jpg", ".jpeg", ".jpg")
    override val mimeTypes: Array<String> = arrayOf("image/jpeg", "image/jpg")
    /**
     * Bytes above 0x7F need toByte() because byteArrayOf takes signed Byte values; the last
     * signature splits its three bytes into two segments.
     */
    override val signatures: Array<Array<SignatureSegment>> = arrayOf(
        arrayOf(ByteSignature(byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte(), 0xDB.toByte()))),
        arrayOf(ByteSignature(byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte(), 0xE0.toByte(), 0x00, 0x10, 0x4A, 0x46, 0x49, 0x46, 0x00, 0x01))),
        arrayOf(ByteSignature(byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte(), 0xEE.toByte()))),
        arrayOf(ByteSignature(byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte(), 0xE1.toByte()))),
        arrayOf(ByteSignature(byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte(), 0xE0.toByte()))),
        arrayOf(
            ByteSignature(byteArrayOf(0xFF.toByte(), 0xD8.toByte())),
            ByteSignature(byteArrayOf(0xFF.toByte()))
        ),
    )
}
