package cn.pelrodor.ai.home.impl.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.attachment.ui.AttachmentTypeAdapter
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
    @JvmField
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

    /** Text mode: the switch to voice input shows. */
    val showVoiceSwitch: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>()

    /** Voice mode: the switch back to the keyboard shows. */
    val showKeyboardSwitch: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>()

    /** Text mode while answering: the stop button shows. */
    val showStopButton: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>()

    // Must stay below pageMode and isSendEnabled. Moved above them, it would pass
    // not-yet-initialized (null) sources to combine.
    init {
        combine(isSendEnabled, pageMode, isBusy, ModeAndStatusFunction(0))
        combine(showVoiceSwitch, pageMode, isBusy, ModeAndStatusFunction(0))
        combine(showKeyboardSwitch, pageMode, isBusy, VoiceModeOrBundleFunction(0))
        combine(showStopButton, pageMode, isBusy, PanelFunction(1))
    }

    /**
     * Mapped from the page mode.
     */
    val isVoiceInputMode = pageMode.map(SwitchFunction(9))

    /** Forwards to the delegate's attachments items. */
    final override val attachmentItems: MutableLiveData<MutableList<AttachmentTypeAdapter.AttachmentTypeItem>>
        get() = attachmentContract.attachmentItems

    /** Forwards to the delegate's panel flag (the inherited loadingState follows the network). */
    final override val hasData: MutableLiveData<Boolean>
        get() = attachmentContract.hasData
}
