package app.mime


class PngType : BaseMimeType(1) {
    override val extensions: Array<String> = arrayOf("png")
    override val mimeTypes: Array<String> = arrayOf("image/png")
    override val signatures: Array<Array<SignatureSegment>> = arrayOf(
        arrayOf(
            ByteSignature(byteArrayOf()),
            ByteSignature(byteArrayOf())
        ),
    )
}
