package cn.pelrodor.ai.common.doc

/**
 * The file extension (no dot) of a document of this kind, as the document viewers name files:
 * docx, pdf, md, txt, png, pptx; DEFAULT has none ("").
 */
fun DocType.fileExtension(): String = when (this) {
    DocType.WORD -> "docx"
    DocType.PDF -> "pdf"
    DocType.MD -> "md"
    DocType.TXT -> "txt"
    DocType.IMAGE -> "png"
    DocType.PPT -> "pptx"
    DocType.DEFAULT -> ""
}
