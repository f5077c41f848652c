package cn.pelrodor.ai.home.impl.ui.attachment.contract

/**
 * Selector 0 puts the add icon back at the open angle. Any other value marks the panel as open.
 */
class RefreshRunnable(val panel: AttachmentPanelViewDelegate, val selector: Int) : Runnable {
    override fun run() {
        when (selector) {
            0 -> panel.resetAddRotation()
            else -> panel.model.attachmentContract.loadingState.value = true
        }
    }
}
