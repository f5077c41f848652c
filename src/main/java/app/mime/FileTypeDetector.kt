/*
 * Identifies the file behind a content URI by matching its leading bytes against candidate specs'
 * signatures, then letting the content resolver's MIME type decide. The main type chooses image
 * specs, document specs, or both, and an optional extension list narrows them. List order then
 * breaks MIME ties, so with images "image/jpeg" selects JpegType before AnyImageType.
 */
package app.mime

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import cn.pelrodor.ai.common.util.mime.MimeMainType

object FileTypeDetector {
    @JvmStatic
    fun detect(
        context: FragmentActivity,
        uri: Uri,
        mainType: MimeMainType?,
        extensions: List<String>?
    ): FileTypeSpec? {
        val typesArray = when (mainType) {
            null -> (ImageTypes.imageTypes + DocumentTypes.documentTypes).toTypedArray()
            MimeMainType.Image -> ImageTypes.imageTypes.toTypedArray()
            MimeMainType.Document -> DocumentTypes.documentTypes.toTypedArray()
        }
        val types = typesArray.filter { extensions == null || it.extensions.any { extensions.contains(it) } }
        // The buffer is as long as the longest candidate signature, e.g. 12 bytes for images
        // (JpegType), or 0 when no candidate has signatures.
        val size = types
            .mapNotNull { if (it.signatures.isEmpty()) null else it.signatures }
            .maxOfOrNull { it.maxOf { it.sumOf { it.length } } } ?: 0
        val bytes = ByteArray(size)
        try {
            context.contentResolver.openInputStream(uri).use {
                it?.read(bytes)
            }
        } catch(e: Exception) {
            // Failing to open or read ends with null, skipping the MIME lookup.
            return null
        }
        fun matches(signature: Array<SignatureSegment>): Boolean {
            var offset = 0
            for (x in signature) {
                when (x) {
                    is ByteSignature -> {
                        if (bytes.drop(offset).take(x.length) != x.bytes.toList()) {
                            return false
                        }
                    }
                    // Wildcard segments are not supported here
                    is WildcardSignature -> throw NullPointerException()
                }
                offset += x.length
            }
            return true
        }
        // Only other types block a match, so several JpegType signatures hitting one file still
        // return JpegType; an extension filter of docx alone lets a ZIP head return docx directly.
        for (type in types) {
            for (signature in type.signatures) {
                // A head that another type's signature matches as well (the ZIP header shared by
                // docx, xlsx, pptx and epub) cannot tell them apart; the MIME type below decides.
                if (matches(signature) && types.none { other -> other !== type && other.signatures.any(::matches) }) {
                    return type
                }
            }
        }
        try {
            val mimeType = context.contentResolver.getType(uri)
            for (type in types) {
                if (mimeType in type.mimeTypes) {
                    return type
                }
            }
        } catch (e: Exception) {
            // A failed type lookup counts as no match
        }
        return null
    }
}
