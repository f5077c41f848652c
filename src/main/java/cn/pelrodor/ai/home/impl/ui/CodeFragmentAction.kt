/*
 * Runs one of two UI actions on CodeFragment, chosen by mode. Mode 0 is the voice-input side: it
 * posts a VoiceInputEvent and, when the speech engine is ready, queues IndexedAction(5) on the
 * main thread; TouchHandler queues this mode after setting up the wave view. Any other mode closes
 * the env, model and version pickers, then shows either the text field or its hint depending on
 * the page mode and the typed text.
 */
package cn.pelrodor.ai.home.impl.ui

import org.greenrobot.eventbus.EventBus

import app.binding.CodeFragmentBinding
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.removeFromParent
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.setVisible
import cn.pelrodor.ai.common.util.showWithFade
import cn.pelrodor.ai.home.api.model.PageMode
import cn.pelrodor.ai.home.impl.asr.AsrManager
import event.VoiceInputEvent
import task.IndexedAction

class CodeFragmentAction(
    private val mode: Int,
    private val fragment: CodeFragment
) : () -> Unit {

    override fun invoke() {
        when (mode) {
            0 -> {
                val event = VoiceInputEvent()
                EventBus.getDefault().post(event)

                // Both checks must pass; with the engine uninitialised or its native handle null,
                // only the event is posted.
                if (AsrManager.initialized && AsrManager.nativeNui != null) {
                    MainThread.runOnMainThread(IndexedAction(5))
                }
            }

            else -> {
                val fragment = this.fragment
                fragment.updateSelectorLabels(false)
                this.fragment.envPicker?.removeFromParent()
                this.fragment.modelPicker?.removeFromParent()
                this.fragment.versionPicker?.removeFromParent()
                val fragment2 = this.fragment
                // Each flag is set before its toggleSelector call, so selectors 0, 1 and 2 are
                // always toggled from the same state, whatever they held before.
                fragment2.envExpanded = true
                val fragment3 = this.fragment
                fragment3.modelExpanded = true
                val fragment4 = this.fragment
                fragment4.versionExpanded = true
                val fragment5 = this.fragment
                fragment5.toggleSelector(0, null)
                val fragment6 = this.fragment
                fragment6.toggleSelector(1, null)
                val fragment7 = this.fragment
                fragment7.toggleSelector(2, null)
                val binding = this.fragment.binding as CodeFragmentBinding
                val currentMode = this.fragment.sharedViewModel.pageMode
                val value = currentMode.value
                if (value == PageMode.TEXT_MESSAGE) {
                    val inputEditText = binding.inputEditText
                    val text = inputEditText.text
                    // Example: in TEXT_MESSAGE with nothing typed, the hint fades in and the field
                    // is hidden; with "abc" typed, the field stays and the hint hides.
                    if (text == null || text.length == 0) {
                        val chatInputHintTv = binding.chatInputHintTv
                        binding.inputEditText.setGone()
                        chatInputHintTv.showWithFade()
                    } else {
                        val inputEditText2 = binding.inputEditText
                        inputEditText2.setVisible()
                        binding.chatInputHintTv.setGone()
                    }
                } else {
                    binding.inputEditText.setGone()
                    binding.chatInputHintTv.setGone()
                }
            }
        }
    }
}
