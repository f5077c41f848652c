/*
 * Receives text and, only when the context is a FragmentActivity, creates a notebook with it
 * inside that activity's lifecycleScope; otherwise the text is ignored.
 */
package cn.pelrodor.ai.notebook.impl

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal class TextUploadListener(
    private val notebook: NotebookImpl,
    private val context: android.content.Context,
) : (String) -> Unit {
    override fun invoke(text: String) {
        if (context is androidx.fragment.app.FragmentActivity) {
            context.lifecycleScope.launch {
                notebook.createNotebookAndUploadText(context, text)
            }
        }
    }
}
