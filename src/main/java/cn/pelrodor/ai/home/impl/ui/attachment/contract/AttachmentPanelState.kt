package cn.pelrodor.ai.home.impl.ui.attachment.contract

import androidx.lifecycle.MutableLiveData

import app.attachment.ui.AttachmentTypeAdapter

// State
interface AttachmentPanelState {
    /**
     * Attachment types the panel offers.
     */
    val attachmentItems: MutableLiveData<List<AttachmentTypeAdapter.AttachmentTypeItem>>
    /**
     * Set to true by RefreshRunnable when loading starts.
     */
    val loadingState: MutableLiveData<Boolean>
}
