/*
 * Sends a rename request for the current collection with the new name and an ActionInvoker built
 * from the fragment, 8 and that name.
 */
package cn.pelrodor.ai.notebook.impl.ui

import app.ui.misc.ActionInvoker

class RenameCollectionAction(
    private val fragment: NotebookFragment,
) : (String) -> Unit {
    override fun invoke(newName: String) {
        fragment.viewModel.renameCollection(
            ActionInvoker(fragment, 8, newName), fragment.getCollectionId2(), newName
        )
    }
}
