/*
 * Runs one of two collection menu choices on a NotebookFragment, picked by kind.
 */
package cn.pelrodor.ai.notebook.impl.ui

import android.os.Bundle
import cn.pelrodor.ai.notebook.impl.ui.sources.InputSheet

class CollectionMenuAction(
    private val fragment: NotebookFragment,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // Kind 0 deletes the current collection, and CollectionResultAction kind 1 handles the
        // result. Any other kind opens an InputSheet in link mode whose submitted text goes to
        // CollectionResultAction kind 0.
        when (kind) {
            0 -> {
                fragment.viewModel.deleteCollection(
                    CollectionResultAction(fragment, 1),
                    fragment.getCollectionId2()
                )
            }
            else -> {
                val sheet = InputSheet().apply {
                    arguments = Bundle().apply {
                        putString("input_kind", "link")
                    }
                    onSubmit = CollectionResultAction(fragment, 0)
                }
                sheet.show(fragment.childFragmentManager, "input_link")
            }
        }
    }
}
