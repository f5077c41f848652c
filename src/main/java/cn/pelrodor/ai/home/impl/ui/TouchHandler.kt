/*
 * Routes touch events for two owners chosen by publishedApi. For 0 the owner is a CodeFragment,
 * and the events drive hold-to-talk. DOWN logs a tracking hit and, after answering, login, engine
 * and permission checks, sets recording state and the wave view. MOVE marks the gesture as
 * canceling when the finger rises above a bottom band, and UP ends recording. For any other value,
 * only UP is handled, on the owner's o, m and u members, and false is returned.
 */
package cn.pelrodor.ai.home.impl.ui

import accountstate.hasLoginToken
import android.content.res.Resources
import android.view.MotionEvent
import android.view.View
import app.binding.CodeFragmentBinding
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ScreenUtils
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.home.impl.asr.AsrManager
import cn.pelrodor.ai.logging.TrackingEvent
import com.ut.mini.UTAnalytics
import app.registry.ServiceRegistry
import tracking.TrackingHelper

/** publishedApi 为 0 时处理语音输入按钮的按下、移动与抬起 */
class TouchHandler(
    private val lock: Any,
    private val publishedApi: Int,
) : View.OnTouchListener {

    /**
     * Action codes are MotionEvent values: 0 DOWN, 1 UP, 2 MOVE. Any other code stops the wave and
     * returns false; CANCEL also stops recording as UP does.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val action = event.action
        when (publishedApi) {
            0 -> {
                val lock = this.lock as CodeFragment
                when (action) {
                    0 -> {
                        // Common tracking parameters are copied into the map, and each entry is
                        // then set on the hit builder before it is sent, so the click is logged
                        // even when the checks below reject it.
                        val ut = LinkedHashMap<String, String>()
                        val setValue = TrackingEvent.buildCommonParams()
                        ut.putAll(setValue)
                        val builder = TrackingHelper.buildControlHit(
                            ut, "home", "voice_input_click"
                        )
                        for (entry in ut.entries) {
                            android.support.v4.media.StringHelpers.setPropertyFromEntry(entry, builder, entry.key)
                        }
                        UTAnalytics.getInstance().getDefaultTracker().send(builder.build())
                        // Set first and cleared on each rejected path, so it stays true only when
                        // the DOWN gets past the answering and login checks.
                        lock.voiceTouchActive = true
                        val isSending = lock.sharedViewModel.isAnswering.value
                        // While an answer is in progress, the toast shows but DOWN still returns
                        // true, so MOVE and UP keep arriving; MOVE then skips the border color
                        // because voiceTouchActive is false.
                        if (isSending == true) {
                            lock.voiceTouchActive = false
                            ToastUtils.showToast(R.string.cannot_send_question_when_answering)
                        } else {
                            val isMember = ServiceRegistry.firstOf(AccountApi::class.java).hasLoginToken()
                            if (!isMember) {
                                // Signed-out users are sent to login at most once per 300 ms. Returning
                                // false from DOWN means the view gets no further events for this
                                // gesture.
                                val currentTime = System.currentTimeMillis()
                                val delta = currentTime - lock.lastActionTime
                                if (delta >= 300L) {
                                    lock.lastActionTime = currentTime
                                    lock.doAfterLogin(HomeEventHandler(lock, 1))
                                }
                                lock.voiceTouchActive = false
                                return false
                            }
                            val asrManager = lock.asrManager
                            // An uninitialised engine is handed to asrManager.startRecognition,
                            // and this DOWN sets no recording or wave state.
                            if (!AsrManager.initialized) {
                                val context2 = lock.requireContext()
                                asrManager.startRecognition(context2, lock)
                            } else {
                                val asrFlowConfig = AsrManager.featureConfig
                                val flag = asrFlowConfig.audioGranted
                                if (!flag) {
                                    // Without audio permission, CodeFragmentFunction(1) is run
                                    // through runWithAudioPermission instead of recording now.
                                    val followupAction = CodeFragmentFunction(1, lock)
                                    asrFlowConfig.runWithAudioPermission(followupAction)
                                } else {
                                    lock.sharedViewModel.voiceRecording.value = true
                                    lock.loadingState.value = false
                                    val binding = lock.binding as CodeFragmentBinding
                                    val waveView = binding.waveView
                                    waveView.setIsCanceling(false)
                                    val binding2 = lock.binding as CodeFragmentBinding
                                    val waveView2 = binding2.waveView
                                    waveView2.b()
                                    // Recording state is set and the wave reset to not canceling
                                    // before CodeFragmentAction(0) is queued on the main thread to
                                    // post the VoiceInputEvent.
                                    val runnable = CodeFragmentAction(0, lock)
                                    MainThread.runOnMainThread(runnable)
                                }
                            }
                        }
                        return true
                    }

                    1 -> {
                        val binding3 = lock.binding as CodeFragmentBinding
                        val waveView3 = binding3.waveView
                        // c() runs on every UP; recording state and the border are reset, and
                        // UiTask(lock, 16) is posted, only when audio permission was granted.
                        waveView3.c()
                        val asrFlowConfig2 = AsrManager.featureConfig
                        val flag2 = asrFlowConfig2.audioGranted
                        if (flag2) {
                            val inner = lock.context_Navigator
                            val flag3 = false
                            inner.sharedViewModel.voiceRecording.value = flag3
                            inner.updateBorderColor(flag3)
                            val mainHandler = MainThread.mainHandler
                            val runnable2 = androidx.activity.UiTask(lock, 16)
                            mainHandler.post(runnable2)
                        }
                        return true
                    }

                    2 -> {
                        val asrFlowConfig3 = AsrManager.featureConfig
                        val flag4 = asrFlowConfig3.audioGranted
                        if (flag4) {
                            val inner2 = lock.context_Navigator
                            val rawX = event.rawX
                            val rawY = event.rawY
                            // The system display height is in pixels, matching the screen
                            // coordinates of rawY.
                            val displayMetrics = Resources.getSystem().getDisplayMetrics()
                            val heightPixels = displayMetrics.heightPixels
                            val navHeight = ScreenUtils.getNavigationBarHeight()
                            val bottomOffset = inner2.bottomOffsetPx
                            // Example: a height of 2400 px, a navigation bar of 120 and a
                            // bottomOffsetPx of 300 give a limit of 1980; rawY 1900 marks the
                            // gesture as canceling, and rawY 2100 does not.
                            val limitY = heightPixels - navHeight - bottomOffset
                            var flag5 = false
                            if (rawY < limitY) flag5 = true
                            val loadingState = inner2.loadingState
                            // Recomputed on each MOVE, so sliding back below the line clears the
                            // canceling state again.
                            loadingState.value = flag5
                            val binding4 = inner2.binding as CodeFragmentBinding
                            val waveView4 = binding4.waveView
                            waveView4.setIsCanceling(flag5)
                            val flagC = inner2.voiceTouchActive
                            if (flagC) {
                                inner2.updateBorderColor(flag5)
                            }
                        }
                        return true
                    }

                    else -> {
                        val binding5 = lock.binding as CodeFragmentBinding
                        binding5.waveView.c()
                        if (action == MotionEvent.ACTION_CANCEL && AsrManager.featureConfig.audioGranted) {
                            lock.context_Navigator.sharedViewModel.voiceRecording.value = false
                            lock.context_Navigator.updateBorderColor(false)
                            MainThread.mainHandler.post(androidx.activity.UiTask(lock, 16))
                        }
                        return false
                    }
                }
            }

            else -> {
                val editTextLockOwner = this.lock as com.google.android.material.textfield.i_2
                if (action == 1) {
                    val currentTime2 = System.currentTimeMillis()
                    val delta = currentTime2 - editTextLockOwner.o
                    // Example: a previous UP at 1000 ms and this one at 1200 give 200, so m keeps
                    // its value; at 1400 the gap of 400 clears m before u() runs. A stored time
                    // ahead of now gives a negative gap and also clears m.
                    if (delta !in 0L..300L) {
                        editTextLockOwner.m = false
                    }
                    editTextLockOwner.u()
                    editTextLockOwner.m = true
                    // The timestamp is taken after u() returns, so the next gap is measured from
                    // the end of this call.
                    editTextLockOwner.o = System.currentTimeMillis()
                }
            }
        }
        // Reached only from the non-zero publishedApi branch, which therefore never consumes
        // events.
        return false
    }
}
