/*
 * Extends the input view model with keyboard, bottom panel, badge and voice recording flags, and
 * derives when the action container and the bottom background show. It replaces the base icon and
 * send button flags with mediators fed only by the sources they need, and recording also hides the
 * send button. It supplies bottomBgEnabled for the quick tools background contract.
 */
package cn.pelrodor.ai.home.impl.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import cn.pelrodor.ai.common.util.FeatureFlagHelper
import cn.pelrodor.ai.common.util.LiveDataCombiner
import cn.pelrodor.ai.home.api.model.PageMode
import cn.pelrodor.ai.home.impl.ui.quicktools.QuickToolsContract

class MainContainerViewModel : HomeMainInputViewModel(), QuickToolsContract.BottomBgProvider {

    override val bottomBgEnabled = MutableLiveData<Boolean>(false)

    val isVoiceRecording = MutableLiveData<Boolean>(false)

    val badgeCount = MutableLiveData<Int>(0)

    val isKeyboardShown = MutableLiveData<Boolean>(false)

    val isBottomPanelShown = MutableLiveData<Boolean>(false)

    val canShowActionContainer = MediatorLiveData<Boolean>().apply {
        // Shows while recording or expanded, or when there is text outside voice mode; for
        // example, VOICE_MESSAGE with text, not expanded and not recording gives false.
        LiveDataCombiner.combine4(
            this, pageMode, isExpanded, hasTextInput, isVoiceRecording
        ) { page, expanded, input, voiceRecording ->
            voiceRecording == true || expanded == true || (page != PageMode.VOICE_MESSAGE && input == true)
        }
    }

    val canShowBottomContainerBg = MediatorLiveData<Boolean>().apply {
        // attachmentUploading and attachments read the base class's delegate, which the superclass
        // constructor has already created when this initializer runs.
        LiveDataCombiner.combine6(
            this,
            isExpanded, attachmentUploading, attachments, isKeyboardShown, isBottomPanelShown, bottomBgEnabled
        ) { expanded, uploading, previews, keyboardShown, panelShown, bgEnabled ->
            if (keyboardShown == true && panelShown == true) {
                true
            } else if (uploading == true && keyboardShown == true) {
                FeatureFlagHelper.isEnabled()
            } else {
                (expanded == true) || !(previews.isNullOrEmpty()) || (bgEnabled == true)
            }
        }
    }

    override val canShowVoiceInputIcon = MediatorLiveData<Boolean>().apply {
        addSource(pageMode) { pageMode ->
            LiveDataCombiner.postFlag(this, pageMode == PageMode.TEXT_MESSAGE)
        }
    }
    override val canShowKeyboardInputIcon = MediatorLiveData<Boolean>().apply {
        addSource(pageMode) { pageMode ->
            LiveDataCombiner.postFlag(this, pageMode == PageMode.VOICE_MESSAGE)
        }
    }
    override val canShowSendButton = MediatorLiveData<Boolean>().apply {
        // Each source recomputes from its own new value plus the others' current values, with null
        // read as TEXT_MESSAGE or false, so a change to any of the three updates the button; for
        // example, recording with text in TEXT_MESSAGE gives false.
        addSource(pageMode) { mode ->
            val hasInput = hasTextInput.value ?: false
            val voiceRecording = isVoiceRecording.value ?: false
            LiveDataCombiner.postFlag(this, !voiceRecording && mode == PageMode.TEXT_MESSAGE && hasInput)
        }
        addSource(hasTextInput) { hasInput ->
            val mode = pageMode.value ?: PageMode.TEXT_MESSAGE
            val voiceRecording = isVoiceRecording.value ?: false
            LiveDataCombiner.postFlag(this, !voiceRecording && mode == PageMode.TEXT_MESSAGE && hasInput)
        }
        addSource(isVoiceRecording) { voiceRecording ->
            val mode = pageMode.value ?: PageMode.TEXT_MESSAGE
            val hasInput = hasTextInput.value ?: false
            LiveDataCombiner.postFlag(this, !voiceRecording && mode == PageMode.TEXT_MESSAGE && hasInput)
        }
    }
}
