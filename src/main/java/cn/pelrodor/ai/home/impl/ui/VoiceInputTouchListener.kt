package cn.pelrodor.ai.home.impl.ui

import accountstate.hasLoginToken
import android.content.res.Resources
import android.view.MotionEvent
import android.view.View
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ScreenUtils
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.home.impl.asr.AsrContext
import app.binding.MainFragmentBinding
import app.factory.SingletonSupplier
import cn.pelrodor.ai.logging.TrackingEvent
import com.ut.mini.UTAnalytics
import events.AsrStopEvent
import org.greenrobot.eventbus.EventBus
import app.registry.ServiceRegistry
import tracking.TrackingHelper

// Press-and-hold voice input: down starts recording, move toggles cancel state, up stops
internal class VoiceInputTouchListener(private val fragment: MainFragment) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val action = event.action
        val a1 = fragment
        var z = false
        // Any other action
        // dismisses the overlay, and a cancel also stops recording.
        if (action == MotionEvent.ACTION_DOWN) {
            val params = mutableMapOf<String, String>()
            params.putAll(TrackingEvent.buildCommonParams())
            val hit = TrackingHelper.buildControlHit(params, "home", "voice_input_click")
            params.forEach { (key, value) ->
                hit.setProperty(key, value)
            }
            UTAnalytics.getInstance().defaultTracker.send(hit.build())
            // Reset on every press, and cleared while an answer is in progress so move events skip
            // the border feedback.
            a1.sendEnabled = true
            val o = a1.getSharedViewModel().isBusy.value
            if (o == true) {
                a1.sendEnabled = false
                ToastUtils.showToast(R.string.cannot_send_question_when_answering)
            } else {
                if (!ServiceRegistry.firstOf(AccountApi::class.java).hasLoginToken()) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // Debounces the login prompt: presses within 300 ms of the last prompt are
                    // ignored.
                    if (currentTimeMillis - a1.lastTimeMillis >= 300L) {
                        a1.lastTimeMillis = currentTimeMillis
                        a1.doAfterLogin({ a1.asrManager.startRecognition(a1.requireContext(), a1) })
                    }
                    // Returns false when signed out, so this listener does not consume the down
                    // event.
                    return z
                } else {
                    val context = a1.asrManager
                    // Before AsrManager is initialized, this press only calls startRecognition and
                    // shows no recording overlay.
                    if (!AsrContext.initialized) {
                        val thisView = a1.requireContext()
                        context.startRecognition(thisView, a1)
                    } else {
                        val e = AsrContext.featureConfig
                        if (!e.audioGranted) {
                            // Without audio permission, the request runs first and the follow-up
                            // callback continues after it.
                            // The follow-up resets the recognizer (MainFragmentSwitchFunction(4),
                            // the input controller's reset()).
                            e.runWithAudioPermission { a1.asrManager.cancelDialog() }
                        } else {
                            a1.getSharedViewModel().isRecording.value = true
                            a1.asrBusy.value = false
                            (a1.binding as MainFragmentBinding).waveView.setIsCanceling(false)
                            (a1.binding as MainFragmentBinding).waveView.start()
                            // MainFragmentRefresher(3): posts the ASR event, then starts the
                            // recognizer's dialog (SingletonSupplier(5)) once it is initialized.
                            MainThread.runOnMainThread {
                                EventBus.getDefault().post(AsrStopEvent())
                                if (AsrContext.initialized) {
                                    MainThread.runOnMainThread(SingletonSupplier(5))
                                }
                            }
                        }
                    }
                }
            }
        } else {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    val e2 = AsrContext.featureConfig
                    if (e2.audioGranted) {
                        val fragment = a1
                        val binding = fragment.binding as MainFragmentBinding
                        event.rawX
                        val y = event.rawY
                        // The cancel line sits above the navigation bar and bottom margin. For
                        // example, with a 2400 px screen, 120 px nav bar and 200 px margin, a
                        // finger above y = 2080 means canceling.
                        val topY = Resources.getSystem().displayMetrics.heightPixels - ScreenUtils.getNavigationBarHeight() - fragment.bottomMarginPx
                        val z2 = y < topY
                        fragment.asrBusy.value = z2
                        binding.waveView.setIsCanceling(z2)
                        // Border feedback changes only when this press was allowed to send.
                        if (fragment.sendEnabled) {
                            fragment.applyBorderColor(z2)
                        }
                    }
                } else {
                    // Other actions hide the overlay and return false; a cancel also clears
                    // voiceRecording and stops the recognizer.
                    (a1.binding as MainFragmentBinding).waveView.stop()
                    if (action == MotionEvent.ACTION_CANCEL && AsrContext.featureConfig.audioGranted) {
                        a1.getSharedViewModel().isRecording.value = false
                        a1.applyBorderColor(false)
                        MainThread.handler.post { a1.asrManager.cancelDialog() }
                    }
                    return z
                }
            } else {
                (a1.binding as MainFragmentBinding).waveView.stop()
                val e3 = AsrContext.featureConfig
                if (e3.audioGranted) {
                    val fragment2 = a1
                    fragment2.getSharedViewModel().isRecording.value = false
                    fragment2.applyBorderColor(false)
                    // Stopping is posted to run after the overlay is dismissed and the recording
                    // state is cleared.
                    // It ends the recognizer's dialog (MainFragmentTaskRunnable(1), the input
                    // controller's restore()).
                    MainThread.handler.post { a1.asrManager.cancelDialog() }
                }
            }
        }
        return true
    }
}
