/*
 * Document specs the detector scans in this order; each constructor argument picks a format, e.g.
 * PdfOrWordType(1) is PDF and PdfOrWordType(0) is DOC.
 */
package app.mime

object DocumentTypes {
    @JvmField
    val documentTypes: List<FileTypeSpec> = listOf(
        PdfOrWordType(1),
        TextOrDocxType(0),
        PdfOrWordType(0),
        LegacyOfficeType(0),
        OfficeOrCsvType(1),
        TextOrDocxType(1),
        LegacyOfficeType(1),
        OfficeOrCsvType(2),
        OfficeOrCsvType(0),
        MarkdownOrEpubType(0),
        MarkdownOrEpubType(1),
    )
}
