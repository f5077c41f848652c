/*
 * Downloads a bundle zip over HTTP into an "rn_bundles" folder under the external files directory,
 * unpacks it into a subfolder named after the bundle, and then searches that tree for the folder
 * that holds index.android.bundle. The steps run in that order, because unzipBundle expects the
 * zip that downloadBundle wrote under the same bundleName. findBundleDirectory is then called with
 * the path that unzipBundle returns.
 */
package cn.pelrodor.ai.rn.impl

import cn.pelrodor.ai.common.util.FileUtils
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipInputStream
import okhttp3.OkHttpClient
import okhttp3.Request
import app.core.AppHolder

fun downloadBundle(url: String, bundleName: String): File {
    AppHolder.getInstance()
    val rnBundlesDir = File(FileUtils.getExternalFilesDirectory(), "rn_bundles")
    if (!rnBundlesDir.exists()) {
        rnBundlesDir.mkdirs()
    }
    
    // An older zip with the same name is removed first, so every download starts from an empty
    // file.
    val zipFile = File(rnBundlesDir, "${bundleName}.zip")
    if (zipFile.exists()) {
        zipFile.delete()
    }
    
    val client = OkHttpClient()
    val request = Request.Builder().url(url).build()
    
    // execute() is a synchronous OkHttp call, so the calling thread blocks until the response
    // arrives.
    val response = client.newCall(request).execute()
    // Any non-2xx status ends the download with an IOException that carries the code, for example
    // "Failed to download: 404".
    if (!response.isSuccessful) {
        response.close()
        throw IOException("Failed to download: ${response.code}")
    }
    
    val bodyStream = response.body?.byteStream() ?: throw IOException("Empty response body")
    
    // use closes both streams even if the copy throws. The data is copied in 8 KiB chunks.
    bodyStream.use { input ->
        FileOutputStream(zipFile).use { output ->
            input.copyTo(output, 8 * 1024)
        }
    }
    
    return zipFile
}

fun unzipBundle(zipFile: File, bundleName: String): String {
    AppHolder.getInstance()
    val rnBundlesDir = File(FileUtils.getExternalFilesDirectory(), "rn_bundles")
    val bundleDir = File(rnBundlesDir, bundleName)
    
    // Always ensure it's clean
    if (bundleDir.exists()) {
        // Removing the old folder keeps files from an earlier extraction out of the new bundle.
        bundleDir.deleteRecursively()
    }
    bundleDir.mkdirs()
    
    ZipInputStream(BufferedInputStream(FileInputStream(zipFile), 8 * 1024)).use { zis ->
        var entry = zis.nextEntry
        while (entry != null) {
            val newFile = File(bundleDir, entry.name)
            
            // Security check to prevent ZipSlip
            if (newFile.canonicalPath != bundleDir.canonicalPath &&
                !newFile.canonicalPath.startsWith(bundleDir.canonicalPath + File.separator)) {
                entry = zis.nextEntry
                continue
            }
            
            if (entry.isDirectory) {
                newFile.mkdirs()
            } else {
                // Parent folders are created here because a zip can list a file without a separate
                // entry for its folder.
                newFile.parentFile?.mkdirs()
                FileOutputStream(newFile).use { fos ->
                    zis.copyTo(fos, 8 * 1024)
                }
            }
            zis.closeEntry()
            entry = zis.nextEntry
        }
    }
    
    // The zip is deleted only after every entry is read. If extraction throws, the zip stays on
    // disk.
    zipFile.delete()
    return bundleDir.absolutePath
}

fun findBundleDirectory(baseDir: File): String? {
    if (!baseDir.isDirectory) return null
    
    val queue = ArrayDeque<File>()
    queue.addLast(baseDir)
    
    // The search is breadth-first, so the shallowest match wins: base/index.android.bundle is
    // chosen over base/sub/index.android.bundle.
    while (queue.isNotEmpty()) {
        val current = queue.removeFirst()
        // listFiles returns null on an I/O error, and that folder is skipped.
        val files = current.listFiles() ?: continue
        
        if (files.any { it.name == "index.android.bundle" && it.isFile }) {
            return current.absolutePath
        }
        
        val subDirs = files.filter { it.isDirectory }
        for (sub in subDirs) {
            queue.addLast(sub)
        }
    }
    return null
}
