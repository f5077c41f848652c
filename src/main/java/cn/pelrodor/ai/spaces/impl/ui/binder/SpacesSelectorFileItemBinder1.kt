/*
 * Event handler for file items that ignores every event it receives.
 */
package cn.pelrodor.ai.spaces.impl.ui.binder

internal object SpacesSelectorFileItemBinder1 : (FileItemModel.Event) -> Unit {
    override fun invoke(event: FileItemModel.Event) {
        // do nothing
    }
}
