/*
 * Works out which input-bar controls the answer page shows, from the inherited pageMode and
 * hasInput plus the requesting flag that callers set. Each control is a MediatorLiveData that
 * recomputes when its sources change, and while requesting is true neither the phone icon nor the
 * send button shows.
 */
package cn.pelrodor.ai.home.impl.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import cn.pelrodor.ai.common.util.combineLiveData
import cn.pelrodor.ai.common.util.setValueSafely
import cn.pelrodor.ai.home.api.model.PageMode

class AnswerPageInputViewModel : HomeMainInputViewModel() {
    val requesting = MutableLiveData<Boolean>(false)

    override val canShowVoiceInputIcon = MediatorLiveData<Boolean>()
    override val canShowKeyboardInputIcon = MediatorLiveData<Boolean>()
    val canShowPhoneIcon = MediatorLiveData<Boolean>()
    override val canShowSendButton = MediatorLiveData<Boolean>()

    init {
        canShowVoiceInputIcon.addSource(pageMode) { mode ->
            canShowVoiceInputIcon.setValueSafely(mode == PageMode.TEXT_MESSAGE)
        }
        canShowKeyboardInputIcon.addSource(pageMode) { mode ->
            canShowKeyboardInputIcon.setValueSafely(mode == PageMode.VOICE_MESSAGE)
        }

        // The lambda returns true only when no request is running and either the mode is not text
        // or there is no input, so text mode with typed input gives false.
        canShowPhoneIcon.combineLiveData(pageMode, requesting, hasInput) { mode, requesting, hasInput ->
            return@combineLiveData requesting != true && ((mode != PageMode.TEXT_MESSAGE) || hasInput != true)
        }

        // Each of the three sources recomputes the same expression from the other two current
        // values, so any change refreshes the button; unset values default to text mode and false.
        canShowSendButton.addSource(pageMode) { mode ->
            val hasInput = hasInput.value ?: false
            val requesting = requesting.value ?: false
            canShowSendButton.setValueSafely(requesting != true && mode == PageMode.TEXT_MESSAGE && hasInput)
        }

        canShowSendButton.addSource(hasInput) { hasInput ->
            val mode = pageMode.value ?: PageMode.TEXT_MESSAGE
            val requesting = requesting.value ?: false
            canShowSendButton.setValueSafely(requesting != true && mode == PageMode.TEXT_MESSAGE && hasInput)
        }

        canShowSendButton.addSource(requesting) { requesting ->
            val mode = pageMode.value ?: PageMode.TEXT_MESSAGE
            val hasInput = hasInput.value ?: false
            canShowSendButton.setValueSafely(requesting != true && mode == PageMode.TEXT_MESSAGE && hasInput)
        }
    }
}
