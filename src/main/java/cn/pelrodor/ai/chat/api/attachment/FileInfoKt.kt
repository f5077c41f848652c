/*
 * Builds a FileInfo holding a display name, byte size and MIME type for a Uri. File-scheme Uris
 * are read from disk. Content-scheme Uris are looked up through the app's ContentResolver, where
 * the name falls back from display name, to title plus extension, to the last segment of the data
 * path. Any other scheme keeps the Uri's last path segment and an empty type. For every scheme, a
 * size that is still zero or less triggers a final getFileSize lookup.
 */
@file:JvmName("FileInfoKt")

package cn.pelrodor.ai.chat.api.attachment

import android.content.ContentResolver
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import app.core.AppHolder
import cn.pelrodor.ai.common.util.runCatchingOrNull
import utils.getFileSize
import utils.isNotNullOrBlank
import java.io.File

fun getFileInfo(uri: Uri): FileInfo {
    // Default name for unhandled schemes and for content rows that give no usable name; empty when
    // the Uri has no last path segment.
    var name = uri.lastPathSegment ?: ""
    var mimeType = ""
    var size = 0L
    when (uri.scheme) {
        ContentResolver.SCHEME_FILE -> {
            val file = File(uri.path.toString())

            name = file.name
            size = file.length()
            // When the extension maps to no known MIME type, the raw extension is stored as the
            // type, so "foo.xyz" gives "xyz".
            mimeType = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(file.extension) ?: file.extension
        }
        ContentResolver.SCHEME_CONTENT -> {
            val contentResolver = AppHolder.getInstance().contentResolver

            // Resolved before the query so the title branch below can derive an extension from it.
            mimeType = contentResolver.getType(uri) ?: ""
            contentResolver.query(uri, null, null, null, null)?.use { c ->
                val sizeIndex = c.getColumnIndex(OpenableColumns.SIZE)
                val nameIndex = c.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                val titleIndex = c.getColumnIndex(MediaStore.Images.ImageColumns.TITLE)
                val data = c.getColumnIndex(MediaStore.Images.ImageColumns.DATA)

                if (c.moveToFirst()) {
                    // getColumnIndex returns -1 for an absent column, so each read goes through
                    // runCatchingOrNull and a null result counts as no value.
                    val nameRaw = runCatchingOrNull { c.getString(nameIndex) }
                    val sizeRaw = runCatchingOrNull { c.getLong(sizeIndex) }
                    val titleRaw = runCatchingOrNull { c.getString(titleIndex) }
                    val path = runCatchingOrNull { c.getString(data) }
                    if (nameRaw.isNotNullOrBlank()) {
                        name = nameRaw!!
                    } else if (titleRaw.isNotNullOrBlank()) {
                        // The extension mapped from the MIME type is appended, e.g. "photo.jpg".
                        val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
                        name = if (ext.isNullOrEmpty()) titleRaw!! else "$titleRaw.$ext"
                    } else if (path.isNotNullOrBlank()) {
                        name = runCatchingOrNull {
                            // Drops everything through the last "/". For
                            // example, "/storage/emulated/0/a.jpg" gives "a.jpg". A
                            // path with no such "/" is kept whole.
                            path?.substringAfterLast('/')
                        } ?: name
                    }

                    // A null size becomes 0, which sends the lookup to the getFileSize fallback
                    // after the when.
                    size = sizeRaw ?: 0
                }
            }
        }
    }
    // A size that is zero or less triggers a second lookup through getFileSize, and a null from it
    // leaves 0. This covers unknown schemes, empty files and rows with no size.
    if(size<=0L){
        size = runCatchingOrNull { AppHolder.getInstance().getFileSize(uri) } ?: 0L
    }
    return FileInfo(name, size, mimeType, uri)
}
