/*
 * Starts handleTextUploadTask for the submitted text in the fragment's lifecycleScope, so the task
 * is cancelled when the fragment is destroyed.
 */
package cn.pelrodor.ai.notebook.impl.ui

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class TextUploadAction(
    private val fragment: NotebookFragment,
) : (String) -> Unit {
    override fun invoke(text: String) {
        fragment.lifecycleScope.launch { handleTextUploadTask(fragment, text) }
    }
}
