/*
 * Receives a bitmap and path from BaseActivity, unregisters itself, then uploads the file at that
 * path into a new notebook as IMAGE when both values are present.
 */
package cn.pelrodor.ai.notebook.impl

import android.graphics.Bitmap
import app.ui.base.BaseActivity
import java.io.File

internal class ImageUploadCallback(
    private val registry: BaseActivity,
    private val notebook: NotebookImpl,
) : (Bitmap?, String?) -> Unit {
    override fun invoke(bitmap: Bitmap?, path: String?) {
        // One-shot callback: unregister before handling the picked image.
        registry.removeBitmapCallback(this)
        if (bitmap != null && !path.isNullOrEmpty()) {
            val file = File(path)
            notebook.createNotebookAndUploadFile(registry, file, "IMAGE")
        }
    }
}
