/*
 * Holds the input bar's display state. The raw flags hasTextInput and pageMode feed
 * MediatorLiveData combinations that decide which icons and buttons show. The attachment panel
 * contract is met by forwarding every property to one AttachmentPanelModelDelegate. Subclasses may
 * override the open visibility flags with their own rules.
 */
package cn.pelrodor.ai.home.impl.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

import cn.pelrodor.ai.common.ui.fragment.BaseFragmentViewModel
import cn.pelrodor.ai.common.util.LiveDataCombiner
import cn.pelrodor.ai.home.api.model.PageMode
import cn.pelrodor.ai.home.impl.ui.attachment.AttachmentItemModel
import cn.pelrodor.ai.home.impl.ui.attachment.contract.AttachmentPanelContract
import cn.pelrodor.ai.home.impl.ui.attachment.contract.AttachmentPanelModelDelegate
import cn.pelrodor.ai.home.impl.ui.attachment.preview.AttachmentPreviewItem

import upload.UploadTask

import java.util.concurrent.ConcurrentHashMap

/**
 * 指令输入框相关的 ViewModel
 */
open class HomeMainInputViewModel : BaseFragmentViewModel(), AttachmentPanelContract {

    val hasTextInput = MutableLiveData(false)
    val pageMode = MutableLiveData(PageMode.TEXT_MESSAGE)

    // 表示是否可以显示底部左侧按钮组
    val canShowBottomLeftContainer = MediatorLiveData<Boolean>().apply {
        // The combiner lambda ignores both inputs, so any value this flag takes is true.
        LiveDataCombiner.combine2(this, pageMode, hasTextInput) { _, _ ->
            true
        }
    }
    open val canShowVoiceInputIcon = MediatorLiveData<Boolean>().apply {
        // Only pageMode decides the result; hasTextInput is a source but its value is unused, so
        // VOICE_MESSAGE gives false whatever the input.
        LiveDataCombiner.combine2(this, pageMode, hasTextInput) { pageMode, hasInput ->
            pageMode == PageMode.TEXT_MESSAGE
        }
    }
    open val canShowKeyboardInputIcon = MediatorLiveData<Boolean>().apply {
        LiveDataCombiner.combine2(this, pageMode, hasTextInput) { pageMode, hasInput ->
            pageMode == PageMode.VOICE_MESSAGE
        }
    }
    open val canShowSendButton = MediatorLiveData<Boolean>().apply {
        // Comparing with == true treats a null hasInput as no input, so the button needs
        // TEXT_MESSAGE and a true input.
        LiveDataCombiner.combine2(this, pageMode, hasTextInput) { pageMode, hasInput ->
            pageMode == PageMode.TEXT_MESSAGE && hasInput == true
        }
    }

    val isInVoiceMessageMode = pageMode.map { it == PageMode.VOICE_MESSAGE }

    init {
        hasTextInput.map { it }
    }

    /**
     * Each contract property below just reads the matching delegate property, so the contract
     * exposes the delegate's state rather than holding its own.
     */
    val attachmentDelegate = AttachmentPanelModelDelegate()

    override val attachmentUploading: MutableLiveData<Boolean>
        get() = attachmentDelegate.uploading

    /**
     * attachmentSelected is backed by the delegate's canSend, not by a separate selection flag.
     */
    override val attachmentSelected: MutableLiveData<Boolean>
        get() = attachmentDelegate.canSend

    override val uploadTasks: ConcurrentHashMap<String, UploadTask>
        get() = attachmentDelegate.uploadTasks

    override val attachments: MutableLiveData<List<AttachmentPreviewItem>>
        get() = attachmentDelegate.previewItems

    override val attachmentPreviews: MutableLiveData<List<AttachmentItemModel.AttachmentItem>>
        get() = attachmentDelegate.attachmentItems

}
