/*
 * Event handler for folder items that discards every event it receives.
 */
package cn.pelrodor.ai.spaces.impl.ui.binder

internal object SpacesSelectorFolderItemBinder1 : (FolderItemModel.Event) -> Unit {
    override fun invoke(event: FolderItemModel.Event) {
        // do nothing
    }
}
