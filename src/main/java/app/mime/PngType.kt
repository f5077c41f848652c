package app.mime

import com.google.zxing.oned.rss.expanded.decoders.p_2

class PngType : BaseMimeType(1) {
    override val extensions: Array<String> = arrayOf("png")
    override val mimeTypes: Array<String> = arrayOf("image/png")
    override val signatures: Array<Array<p_2>> = arrayOf(
        arrayOf(
            ByteSignature(byteArrayOf()),
            ByteSignature(byteArrayOf())
        ),
    )
}
