/*
 * Turns a local file into a content URI through the app's FileProvider authority. When that works,
 * it builds a FileAttachment from the URI and its file info and hands it to the registered
 * AttachmentActions through removeAttachment. A null file, or one that FileProvider rejects with
 * IllegalArgumentException, yields a null URI, and nothing is called.
 */
package cn.pelrodor.ai.doc.impl

import androidx.core.content.FileProvider
import app.core.AppHolder
import app.registry.ServiceRegistry
import chat.attachment.AttachmentActions
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.chat.api.attachment.FileAttachment
import cn.pelrodor.ai.chat.api.attachment.getFileInfo
import java.io.File

internal suspend fun attachSavedFile(tempFile: File?) {
    val uri = if (tempFile != null) try {
        FileProvider.getUriForFile(AppHolder.getInstance() as FlowApplication, "cn.pelrodor.ai.fileprovider", tempFile)
    } catch (e: IllegalArgumentException) {
        null
    } else {
        null
    }

    if (uri != null) {
        ServiceRegistry.firstOf(AttachmentActions::class.java).removeAttachment(
            FileAttachment(
                uri,
                getFileInfo(uri)
            )
        )
    }
}
