package app.mime

import com.google.zxing.oned.rss.expanded.decoders.p_2

class AnyImageType : BaseMimeType(1) {
    override val extensions: Array<String> = arrayOf("image/*")
    override val mimeTypes: Array<String> = arrayOf(
        "image/*",
        "image/jpeg",
        "image/jpg",
        "image/gif",
        "image/png",
    )
    override val signatures: Array<Array<p_2>> = arrayOf()
}
