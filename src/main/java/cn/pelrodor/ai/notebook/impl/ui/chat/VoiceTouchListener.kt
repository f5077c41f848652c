/*
 * Handles touch events by kind. Kind 0 drives the chat fragment's hold-to-talk button. A press,
 * after checking the answering state, recognizer setup and audio permission, starts the waveform
 * timer and the recognizer dialog. Sliding above a line near the button toggles the cancel state,
 * and a release or a cancelled gesture hides the wave and overlay and cancels the dialog.
 */
package cn.pelrodor.ai.notebook.impl.ui.chat

import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.setVisible
import com.mrousavy.camera.react.CameraView
import java.util.Timer
import app.task.ActivityCallback
import wave.WaveTask
import cn.pelrodor.ai.notebook.impl.asr.AsrContext as AsrRecognizer

class VoiceTouchListener(
    private val target: Any,
    private val kind: Int,
) : View.OnTouchListener {

    /**
     * Kind 0 treats target as ChatTabFragment. Any other kind casts target to ScaleGestureDetector
     * and returns CameraView.b's result. A target of the wrong type fails the cast.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean = when (kind) {
        0 -> {
            val fragment = target as ChatTabFragment
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (fragment.binding.chatInput.answering) {
                        ToastUtils.showToast(cn.pelrodor.ai.notebook.impl.R.string.nb_chat_send_while_answering)
                    } else {
                        val recognizer = fragment.asrRecognizer
                        // A press that has to initialize the recognizer or request permission does
                        // not start recording, so the user must press again.
                        if (!AsrRecognizer.initialized) {
                            recognizer.initialize(fragment.requireContext(), fragment)
                        } else {
                            val permission = AsrRecognizer.featureFlags
                            if (!permission.audioGranted) {
                                permission.request(ActivityCallback(fragment, 16))
                            } else {
                                // Resets the cancel flag and the text from any previous recording
                                // before a new dialog starts.
                                fragment.voiceStopped = false
                                fragment.recognizedText = ""
                                fragment.updateVoiceHint(false)
                                val chatInput = fragment.binding.chatInput
                                chatInput.voiceButton.text = ""
                                setVisible(chatInput.waveView)
                                fragment.binding.chatInput.waveView.setIsCanceling(false)
                                val waveView = fragment.binding.chatInput.waveView
                                // A timer left from an earlier gesture is stopped first. A new one
                                // is scheduled only if the wave is not already marked as
                                // animating.
                                if (waveView.timer != null) {
                                    waveView.stop()
                                }
                                // Redraw the wave every 24 ms while recording
                                if (!waveView.animating) {
                                    waveView.animating = true
                                    val timer = Timer()
                                    timer.schedule(WaveTask(waveView), 0L, 24L)
                                    waveView.timer = timer
                                }
                                recognizer.startDialog()
                            }
                        }
                    }
                    // Returning true for every down event keeps the rest of the gesture coming to
                    // this listener, even when recording did not start.
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    if (!AsrRecognizer.featureFlags.audioGranted) {
                        true
                    } else {
                        val location = IntArray(2)
                        fragment.binding
                            .chatInput
                            .voiceButton
                            .getLocationOnScreen(location)
                        // The cancel line lies 50dp above the button's top edge on screen.
                        // Example: top at 1800px and density 3 give 1650, so a finger at rawY 1600
                        // is in the cancel zone.
                        val cancelThreshold =
                            (location[1] - (50 * fragment.resources.displayMetrics.density).toInt()).toFloat()
                        val shouldStop = event.rawY < cancelThreshold
                        // The wave and hint are updated only when the finger crosses the line, not
                        // on every move.
                        if (shouldStop != fragment.voiceStopped) {
                            fragment.voiceStopped = shouldStop
                            fragment.binding.chatInput.waveView.let {
                                it.setIsCanceling(shouldStop)
                            }
                            fragment.updateVoiceHint(shouldStop)
                        }
                        true
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // This runs on every release or cancelled gesture, even if recording never
                    // started, and voiceStopped is not reset here. cancelDialog is called only
                    // when audio permission is granted.
                    fragment.binding.chatInput.waveView.stop()
                    val chatInput = fragment.binding.chatInput
                    val waveView = chatInput.waveView
                    chatInput.voiceButton.setText(R.string.chat_voice_press_to_talk)
                    setGone(waveView)
                    setGone(fragment.binding.voiceOverlay)
                    if (AsrRecognizer.featureFlags.audioGranted) {
                        fragment.asrRecognizer.cancelDialog()
                    }
                    true
                }
                else -> false
            }
        }
        else -> CameraView.b(target as ScaleGestureDetector, v, event)
    }
}
