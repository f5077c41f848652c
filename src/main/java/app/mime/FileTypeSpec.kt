/*
 * Detectable format: matching extensions, MIME types, and byte signatures made of ordered
 * segments.
 */
package app.mime


abstract class FileTypeSpec {
    abstract val extensions: Array<String>
    abstract val mimeTypes: Array<String>
    abstract val signatures: Array<Array<SignatureSegment>>
}
