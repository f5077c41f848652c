/*
 * Spreadsheet or presentation spec chosen by variant: 1 gives ppt, any other value xls; neither
 * has signatures, so only the MIME type identifies them.
 */
package app.mime


class LegacyOfficeType(val variant: Int) : BaseMimeType(0) {
    override val extensions: Array<String>
    override val mimeTypes: Array<String>
    override val signatures: Array<Array<SignatureSegment>>

    /**
     * Every branch must assign all three properties.
     */
    init {
        when (variant) {
            1 -> {
                extensions = arrayOf("ppt")
                mimeTypes = arrayOf("application/vnd.ms-powerpoint")
                signatures = arrayOf()
            }
            else -> {
                extensions = arrayOf("xls")
                mimeTypes = arrayOf("application/vnd.ms-excel")
                signatures = arrayOf()
            }
        }
    }
}
