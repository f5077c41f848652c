package app.mime

import com.google.zxing.oned.rss.expanded.decoders.p_2

class JpegType : BaseMimeType(1) {
    override val extensions: Array<String> = arrayOf("jpeg", "jpg", ".jpeg", ".jpg")
    override val mimeTypes: Array<String> = arrayOf("image/jpeg", "image/jpg")
    override val signatures: Array<Array<p_2>> = arrayOf(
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
