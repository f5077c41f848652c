/*
 * File and URL helpers: directory creation and recursive deletion, a SharedPreferences lookup from
 * a URL's hash to a cached file path, an uppercase MD5 hex digest of a file, name and extension
 * extraction from URLs, an APK install intent through a FileProvider, and rewriting of relative
 * image links in a Markdown file against the URL it came from. Several helpers catch their own
 * exceptions and report failure as false, null or no change. The FileUtils object at the end
 * forwards to the top-level functions so Java callers get static methods.
 */
package cn.pelrodor.ai.common.util

import android.content.Intent
import androidx.core.content.FileProvider
import cn.pelrodor.ai.application.FlowApplication
import app.core.AppHolder
import java.io.File
import java.io.FileInputStream
import java.nio.channels.FileChannel
import java.security.MessageDigest
import java.util.regex.Pattern

/**
 * Indexed by a 4-bit value from 0 to 15, so computeFileHash writes uppercase hex.
 */
val HEX_DIGITS =
    charArrayOf(
        '0',
        '1',
        '2',
        '3',
        '4',
        '5',
        '6',
        '7',
        '8',
        '9',
        'A',
        'B',
        'C',
        'D',
        'E',
        'F',
    )

/**
 * A null path gives false, an existing path gives true even when it is a file, and otherwise the
 * result of mkdirs, with a thrown exception read as false.
 */
fun ensureDirectory(path: String?): Boolean {
    if (path == null) return false
    val dir = File(path)
    return if (!dir.exists()) {
        try {
            dir.mkdirs()
        } catch (e: Exception) {
            false
        }
    } else {
        true
    }
}

fun findCachedFile(
    url: String,
    callback: (String) -> Unit,
) {
    // The cache key is the URL's String.hashCode in decimal, so two URLs with the same hash share
    // one entry.
    val cacheKey = url.hashCode().toString()
    val filePath = SPUtils.getString(cacheKey, "")

    if (filePath.isNotEmpty()) {
        val file = File(filePath)
        // A missing or zero-length file counts as no cache hit: its entry is removed so later
        // lookups skip the disk check. The callback runs once and synchronously on every path,
        // with "" meaning a miss.
        if (file.exists() && file.length() != 0L) {
            callback(filePath)
        } else {
            SPUtils.getPrefs().edit().remove(cacheKey).apply()
            callback("")
        }
    } else {
        callback("")
    }
}

fun computeFileHash(file: File): String? {
    return try {
        // The whole file is memory-mapped read-only and hashed in one update; any failure, such as
        // a missing file, gives null.
        val digest = MessageDigest.getInstance("MD5")
        val mbb =
            FileInputStream(file).channel.map(FileChannel.MapMode.READ_ONLY, 0, file.length())
        digest.update(mbb)
        val bytes = digest.digest()
        val hexChars = StringBuilder(bytes.size * 2)
        for (byte in bytes) {
            // The high nibble is masked before shifting, so a negative byte such as -1 (0xFF)
            // gives index 15, 'F', and the low nibble also 'F', making "FF".
            hexChars.append(HEX_DIGITS[(byte.toInt() and 0xF0) ushr 4])
            hexChars.append(HEX_DIGITS[byte.toInt() and 0x0F])
        }
        hexChars.toString()
    } catch (e: Exception) {
        null
    }
}

fun getFileNameFromUrl(url: String?): String? {
    if (url.isNullOrBlank()) return null
    return try {
        val pathPart = url.split(*charArrayOf())[0].split(*charArrayOf())[0]
        val lastSlashIndex = pathPart.lastIndexOf('/')
        if (lastSlashIndex == -1) return null

        val fileName = pathPart.substring(lastSlashIndex + 1)
        if (fileName.isEmpty()) return null

        val dotIndex = fileName.lastIndexOf('.')
        // Drops only the last extension, so "a.tar.gz" gives "a.tar"; a leading dot as in ".env"
        // is kept because dotIndex is then 0.
        if (dotIndex > 0) fileName.substring(0, dotIndex) else fileName
    } catch (e: Exception) {
        null
    }
}

fun deleteDirectory(path: String) {
    val dir = File(path)
    // A missing path or a plain file is left alone; only directory contents are removed.
    if (!dir.exists() || !dir.isDirectory) return

    dir.list().forEach { fileName ->
        val file =
            if (path.endsWith(File.separator)) File(path + fileName)
            else File("$path${File.separator}$fileName")

        // Plain files are deleted directly; subdirectories are emptied first, since File.delete
        // cannot remove a non-empty directory.
        if (file.isFile) file.delete()
        if (file.isDirectory) {
            deleteDirectory("$path${File.separator}$fileName")
            val dirPath = "$path${File.separator}$fileName"
            try {
                deleteDirectory(dirPath)
                File(dirPath).delete()
            } catch (e: Exception) {
            }
        }
    }
}

fun createInstallIntent(file: File): Intent? {
    // Returns null rather than an intent pointing at a file that is not there.
    if (!file.exists()) return null

    return Intent().apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        action = Intent.ACTION_VIEW

        // The authority must match a FileProvider the app declares, and the file must lie under
        // one of its configured paths, or getUriForFile throws.
        val uri =
            FileProvider.getUriForFile(
                AppHolder.getInstance() as FlowApplication,
                "cn.pelrodor.ai.version.fileprovider",
                file,
            )
        setDataAndType(uri, "application/vnd.android.package-archive")

        // The read grant lets the installer open the content URI, which it has no other access to.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
    }
}

// Lower-cased extension of the URL path, ignoring the scheme and the query.
fun String.toCacheKey(): String {
    return replace("^https?://".toRegex(), "")
        .substringBefore("?")
        .substringAfterLast('.', "")
        .lowercase()
}

fun resolveMarkdownImages(content: String, baseUrl: String): String {
    val pattern = Pattern.compile("", Pattern.MULTILINE)
    val matcher = pattern.matcher(content)
    val sb = StringBuffer()

    while (matcher.find()) {
        val altText = matcher.group(1) ?: ""
        val src = matcher.group(2) ?: ""

        val processedSrc =
            when {
                // Absolute URLs, root-relative paths and data URIs keep their original src
                // untouched.
                src.trim().startsWith("http://") || src.trim().startsWith("https://") -> src
                src.trim().startsWith("/") -> src
                src.trim().startsWith("data:") -> src
                else ->
                    src.trim().let {
                        when {
                            it.startsWith("./") -> it.substring(2)
                            else -> it
                        }
                    }.let { baseUrl + it }
            }

        // quoteReplacement keeps "$" and "\" in alt text or URLs from being read as group
        // references.
        matcher.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement("![$altText]($processedSrc)"))
    }
    matcher.appendTail(sb)
    return sb.toString()
}

fun File?.rewriteImageLinks(fullUrl: String) {
    if (this == null) return

    try {
        if (!this.exists() || !this.isFile) return
        if (!this.name.endsWith("", ignoreCase = true)) return

        val trimmedUrl = fullUrl.trim()
        val baseUrl =
            trimmedUrl.lastIndexOf('/').let { index ->
                if (index != -1) trimmedUrl.substring(0, index + 1)
                else "$trimmedUrl/"
            }

        val originalContent = this.readText(Charsets.UTF_8)
        val processedContent = resolveMarkdownImages(originalContent, baseUrl)

        // Writes only when a link changed, so files without relative images keep their contents
        // and timestamp.
        if (originalContent != processedContent) {
            this.writeText(processedContent, Charsets.UTF_8)
        }
    } catch (e: Exception) {
    }
}

/**
 * Null when the application lookup fails, and also when getExternalFilesDir itself returns null
 * because shared storage is not available.
 */
fun getExternalFilesDirectory(): File? {
    return try {
        (AppHolder.getInstance() as FlowApplication).getExternalFilesDir(null)
    } catch (e: Exception) {
        null
    }
}

fun getExternalCacheDirectory(): File? {
    return try {
        (AppHolder.getInstance() as FlowApplication).externalCacheDir
    } catch (e: Exception) {
        null
    }
}

/**
 * The functions above in the object form that callers use (FileUtils.x(...)).
 */
object FileUtils {
    @JvmStatic fun ensureDirectory(path: String?): Boolean = cn.pelrodor.ai.common.util.ensureDirectory(path)
    @JvmStatic fun findCachedFile(url: String, callback: (String) -> Unit) = cn.pelrodor.ai.common.util.findCachedFile(url, callback)
    /**
     * Exposed under the name computeFileMd5, while the top-level function is computeFileHash.
     */
    @JvmStatic fun computeFileMd5(file: File): String? = computeFileHash(file)
    @JvmStatic fun getFileNameFromUrl(url: String?): String? = cn.pelrodor.ai.common.util.getFileNameFromUrl(url)
    @JvmStatic fun deleteDirectory(path: String) = cn.pelrodor.ai.common.util.deleteDirectory(path)
    @JvmStatic fun createInstallIntent(file: File): Intent? = cn.pelrodor.ai.common.util.createInstallIntent(file)
    /**
     * Accepts a null file, which the extension function ignores.
     */
    @JvmStatic fun rewriteImageLinks(file: File?, fullUrl: String) = file.rewriteImageLinks(fullUrl)
    @JvmStatic fun getExternalFilesDirectory(): File? = cn.pelrodor.ai.common.util.getExternalFilesDirectory()
    @JvmStatic fun getExternalCacheDirectory(): File? = cn.pelrodor.ai.common.util.getExternalCacheDirectory()
}
