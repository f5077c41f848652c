package cn.pelrodor.ai.web.impl.ui

import app.registry.ServiceRegistry
import ui.webselection.DocumentHost
import java.io.File
import java.net.URL

/**
 * Saves the previewed document (docUrl) as DocumentHost.resolveFile(<name of docPath>, "knowledge"),
 * the local copy DocPreviewFragment looks for before downloading again. Runs on the caller's
 * thread (the preview calls it on the IO dispatcher) and shows nothing; a failed download leaves
 * no file behind.
 */
fun startDownloadSilently(fragment: DocPreviewFragment) {
    val name = File(fragment.docPath).name
    if (name.isEmpty() || fragment.docUrl.isEmpty()) return
    val target = ServiceRegistry.firstOf(DocumentHost::class.java).resolveFile(name, "knowledge") ?: return
    val partFile = File(target.parentFile, "$name.part")
    try {
        URL(fragment.docUrl).openStream().use { input ->
            partFile.outputStream().use { output -> input.copyTo(output) }
        }
        if (!partFile.renameTo(target)) partFile.delete()
    } catch (e: Exception) {
        partFile.delete()
    }
}
