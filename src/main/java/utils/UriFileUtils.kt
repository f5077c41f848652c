package utils

import android.content.Context
import android.net.Uri

/**
 * Size in bytes of the content behind uri, as the resolver reports it; 0 when it gives none.
 */
fun Context.getFileSize(uri: Uri): Long {
    return contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length.coerceAtLeast(0L) } ?: 0L
}

fun String?.isNotNullOrBlank(): Boolean = !isNullOrBlank()
