/*
 * Handles the login callback by cloning the current notebook when its source is Shared, passing
 * its shareId to the view model, and ignores the LoginData.
 */
package cn.pelrodor.ai.notebook.impl.ui

import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.notebook.api.NotebookSource
import app.databinding2.NotebookBinding

class CloneSharedAction(
    private val fragment: NotebookFragment,
) : (LoginData?) -> Unit {
    /**
     * The save header button is disabled before the request. NotebookResultAction kind 1 enables
     * it again when it receives the result.
     */
    override fun invoke(data: LoginData?) {
        (fragment.params.source as? NotebookSource.Shared)?.let {
            (fragment.binding as NotebookBinding).nbHeaderSaveToMine.isEnabled = false
            fragment.viewModel.cloneSharedNotebook(
                NotebookResultAction(fragment, 1), it.shareId
            )
        }
    }
}
