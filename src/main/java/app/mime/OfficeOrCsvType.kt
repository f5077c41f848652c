/*
 * Three formats by variant: 1 is xlsx, 2 is pptx, anything else csv; the two Office formats share
 * one four-byte signature, while csv has none.
 */
package app.mime


class OfficeOrCsvType(val variant: Int) : BaseMimeType(0) {
    override val extensions: Array<String>
    override val mimeTypes: Array<String>
    override val signatures: Array<Array<SignatureSegment>>

    /**
     * Each branch must assign all three vals.
     */
    init {
        when (variant) {
            1 -> {
                extensions = arrayOf("xlsx")
                mimeTypes = arrayOf("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
                signatures = arrayOf(arrayOf(
                    ByteSignature(byteArrayOf(0x50, 0x4B, 0x03, 0x04))
                ))
            }
            // Same bytes as the xlsx branch, so the detector separates them only by MIME type.
            2 -> {
                extensions = arrayOf("pptx")
                mimeTypes = arrayOf("application/vnd.openxmlformats-officedocument.presentationml.presentation")
                signatures = arrayOf(arrayOf(
                    ByteSignature(byteArrayOf(0x50, 0x4B, 0x03, 0x04))
                ))
            }
            else -> {
                extensions = arrayOf("csv")
                mimeTypes = arrayOf("text/csv")
                signatures = arrayOf()
            }
        }
    }
}
