package cn.pelrodor.ai.home.impl.ui.attachment.contract

import androidx.lifecycle.MutableLiveData

import app.attachment.ui.AttachmentTypeAdapter

// State
interface AttachmentPanelState {
    /**
     * Attachment types the panel offers.
     */
    val attachmentItems: MutableLiveData<MutableList<AttachmentTypeAdapter.AttachmentTypeItem>>
    /**
     * Whether the attachment type panel is open; RefreshRunnable sets it to true when the panel
     * opens.
     */
    val hasData: MutableLiveData<Boolean>
}
