package cn.pelrodor.ai.home.impl.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import attachment.AttachmentModel
import cn.pelrodor.ai.account.impl.SwitchFunction
import cn.pelrodor.ai.common.ui.fragment.FragmentViewModel
import cn.pelrodor.ai.common.util.combine
import cn.pelrodor.ai.home.api.model.PageMode
import cn.pelrodor.ai.home.impl.ui.attachment.contract.AttachmentPanelState
import cn.pelrodor.ai.home.impl.ui.attachment.contract.AttachmentPanelStateImpl
import cn.pelrodor.ai.home.impl.ui.attachment.contract.PanelFunction

/** Shared input state of the home page: page mode, busy flag and attachments. */
open class
HomeChatViewModel : FragmentViewModel(), AttachmentPanelState {
    /** Attachment panel state that this view model forwards. */
    val attachmentContract: AttachmentPanelStateImpl = AttachmentPanelStateImpl()
    val isBusy: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)

    // Init blocks and property initializers run in declaration order, so this block must stay
    // after isBusy.
    init {
        // The mapped result is not kept.
        isBusy.map(SwitchFunction(8))
    }

    /**
     * Current input mode, text or voice.
     */
    val pageMode: MutableLiveData<PageMode> = MutableLiveData<PageMode>(PageMode.TEXT_MESSAGE)

    /** Combined from the page mode and the busy flag. */
    val isSendEnabled: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>()

    // Must stay below pageMode and isSendEnabled. Moved above them, it would pass
    // not-yet-initialized (null) sources to combine.
    init {
        combine(isSendEnabled, pageMode, isBusy, ModeCombineFunction(0))
        // The combined results below are not kept.
        combine(MediatorLiveData<Boolean>(), pageMode, isBusy, ModeAndStatusFunction(0))
        combine(MediatorLiveData<Boolean>(), pageMode, isBusy, VoiceModeOrBundleFunction(0))
        combine(MediatorLiveData<Boolean>(), pageMode, isBusy, PanelFunction(1))
    }

    /**
     * Mapped from the page mode.
     */
    val isVoiceInputMode = pageMode.map(SwitchFunction(9))

    /** Forwards to the delegate's loading state. */
    final override val loadingState: MutableLiveData<Boolean>
        get() = attachmentContract.loadingState

    /** Forwards to the delegate's attachments items. */
    final override val attachmentItems: MutableLiveData<List<AttachmentModel.Item>>
        get() = attachmentContract.attachmentItems
}
