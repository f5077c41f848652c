package cn.pelrodor.ai.home.impl.ui.attachment.contract

/**
 * Selector 0 resets status callbacks. Any other value marks the panel as loading.
 */
class RefreshRunnable(val panel: AttachmentPanelViewDelegate, val selector: Int) : Runnable {
    override fun run() {
        when (selector) {
            0 -> panel.resetStatusCallback()
            else -> panel.model.attachmentContract.loadingState.k(true)
        }
    }
}
