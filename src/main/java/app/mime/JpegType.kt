package app.mime


class JpegType : BaseMimeType(1) {
    override val extensions: Array<String> = arrayOf("jpeg", "jpg", ".jpeg", ".jpg")
    override val mimeTypes: Array<String> = arrayOf("image/jpeg", "image/jpg")
    override val signatures: Array<Array<SignatureSegment>> = arrayOf(
        arrayOf(ByteSignature(byteArrayOf())),
        arrayOf(ByteSignature(byteArrayOf())),
        arrayOf(ByteSignature(byteArrayOf())),
        arrayOf(ByteSignature(byteArrayOf())),
        arrayOf(ByteSignature(byteArrayOf())),
        arrayOf(
            ByteSignature(byteArrayOf()),
            ByteSignature(byteArrayOf())
        ),
    )
}
