package files

import cn.pelrodor.ai.share.impl.util.FileFormat

/**
 * File names for saved images: "IMG_<millis>.<extension>".
 */
object FileNames {
    fun create(format: FileFormat): String = "IMG_${System.currentTimeMillis()}.${format.extension}"
}
