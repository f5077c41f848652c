package app.attachment.picker

import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import app.dispatch.DispatchCallback
import app.mime.DocumentTypes
import app.mime.ImageTypes
import cn.pelrodor.ai.chat.api.attachment.AcceptFileTypes
import cn.pelrodor.ai.chat.api.attachment.FileAttachment
import cn.pelrodor.ai.common.ui.fragment.BaseFragment

/**
 * Picks one document. The picked Uri is checked (size and type limits of the current mode,
 * accepted types) by DispatchCallback, which hands a FileAttachment to callback, or calls fail().
 */
class FilePicker(
    val fragment: BaseFragment,
    val callback: AttachmentPicker.AttachmentPickCallback,
) : AttachmentPicker<FileAttachment> {

    /**
     * The accepted extensions of the running pick, e.g. ".pdf" or "docx".
     */
    var acceptTypes: List<String> = emptyList()

    val launcher = fragment.registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
        DispatchCallback(KIND_PICKED_FILE, this).onActivityResult(uri)
    }

    override fun pick(acceptTypes: AcceptFileTypes) {
        this.acceptTypes = acceptTypes.fileExtensions
        // The system picker filters by the MIME types of the accepted extensions; with none known
        // it shows every file and DispatchCallback still checks the type.
        val mimeTypes = LinkedHashSet<String>()
        for (ext in this.acceptTypes) {
            val cleanExt = ext.replace(".", "")
            (DocumentTypes.documentTypes + ImageTypes.imageTypes)
                .firstOrNull { it.extensions.contains(cleanExt) }
                ?.let { mimeTypes.addAll(it.mimeTypes) }
        }
        if (mimeTypes.isEmpty()) mimeTypes.add("*/*")
        try {
            launcher.launch(mimeTypes.toTypedArray())
        } catch (e: Exception) {
            fail()
        }
    }

    /**
     * Nothing usable was picked.
     */
    fun fail() {
        callback.onResult(null)
    }

    /** The accepted extensions, under the name androidx.camera.core.impl.MultiCallback (kind 19) reads. */
    val acceptedTypes: List<String>
        get() = acceptTypes

    /** Same as fail(), under the name MultiCallback (kind 19) calls. */
    fun deliverEmpty() = fail()

    companion object {
        /** Any DispatchCallback kind other than 6 and 8 handles a picked file Uri. */
        const val KIND_PICKED_FILE = 0
    }
}
