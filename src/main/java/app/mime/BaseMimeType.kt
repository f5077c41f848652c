package app.mime

import cn.pelrodor.ai.common.util.mime.MimeMainType

abstract class BaseMimeType(kind: Int) : FileTypeSpec() {
    init {
        // The main type is resolved here but not kept
        val mainType = when (kind) {
            1 -> MimeMainType.Image
            else -> MimeMainType.Image
        }
    }
}
