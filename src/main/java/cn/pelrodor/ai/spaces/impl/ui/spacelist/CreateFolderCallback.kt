/*
 * Handles an input dialog's result: cancel only dismisses it, and any other result uses the text
 * to name a new space created through the fragment's view model, with the dialog passed to
 * SpaceCreateCallback.
 */
package cn.pelrodor.ai.spaces.impl.ui.spacelist

import cn.pelrodor.ai.common.ui.dialog.InputDialog

class CreateFolderCallback(val fragment: SpacesListFragment): Function3<InputDialog, Boolean, String, Unit> {

    override fun invoke(dialog: InputDialog, isCancel: Boolean, content: String) {
        if (isCancel) {
            dialog.dismiss()
            return
        }
        val viewModel = fragment.obtainViewModel()
        val callback = SpaceCreateCallback(dialog, content)
        viewModel.createSpace(content, "", callback)
    }
}
