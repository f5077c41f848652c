package app.mime

import com.google.zxing.oned.rss.expanded.decoders.p_2

abstract class FileTypeSpec {
    abstract val extensions: Array<String>
    abstract val mimeTypes: Array<String>
    abstract val signatures: Array<Array<p_2>>
}
