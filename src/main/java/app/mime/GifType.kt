package app.mime

import com.google.zxing.oned.rss.expanded.decoders.p_2

class GifType : BaseMimeType(1) {
    override val extensions: Array<String> = arrayOf("gif")
    override val mimeTypes: Array<String> = arrayOf("image/gif")
    override val signatures: Array<Array<p_2>> = arrayOf(
        arrayOf(ByteSignature(byteArrayOf())),
    )
}
