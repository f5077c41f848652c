/*
 * Watches raw audio frames from the RTC engine. Frames being processed at capture are handed to
 * the call fragment on the main thread. Remote-user frames drive a speaking/silent state. After
 * any remote frame, exactly one of isSpeaking and isSilent is true. A change of state cancels
 * whatever task is pending and posts speakingTask or silenceTask 100 ms later, which reports the
 * new state to audioCapture. Every callback returns false.
 */
package rtc

import android.util.Log
import cn.pelrodor.ai.chat.impl.videocall.VideoCallFragmentHolder
import cn.pelrodor.ai.common.util.MainThread
import com.alivc.rtc.AliRtcEngine

class CallAudioFrameObserver : AliRtcEngine.AliRtcAudioFrameObserver {
    /// 当前的状态
    var isSpeaking = false
    var isSilent = false

    var videoCallHandler: VideoCallFragmentHolder? = null

    // 音频采集回调监听器
    var audioCapture: ((Boolean) -> Unit)? = null

    /**
     * Reads audioCapture when it runs, not when it is posted, so a listener swapped within the 100
     * ms delay still receives the report.
     */
    val silenceTask = Runnable {
        audioCapture?.invoke(false)
    }

    val speakingTask = Runnable {
        audioCapture?.invoke(true)
    }

    //音频裸数据回调
    override fun onPlaybackAudioFrame(frame: AliRtcEngine.AliRtcAudioFrame?): Boolean {
        Log.e("ArtcAudioFrameObserver","onPlaybackAudioFrame")
        return false
    }

    //音频裸数据回调
    override fun onCapturedAudioFrame(audioFrame: AliRtcEngine.AliRtcAudioFrame): Boolean {
        Log.e("ArtcAudioFrameObserver","onCapturedAudioFrame")
        return false
    }

    override fun onProcessCapturedAudioFrame(audioFrame: AliRtcEngine.AliRtcAudioFrame): Boolean {
        // The fragment is read now, but processCapturedAudioFrame runs later on the main thread,
        // after this callback has returned; with no holder, the frame is not handed on.
        videoCallHandler?.let {
            val fragment = it.fragment
            MainThread.mainHandler.post {
                fragment?.processCapturedAudioFrame(audioFrame)
            }
        }
        return false
    }

    override fun onMixedAllAudioFrame(frame: AliRtcEngine.AliRtcAudioFrame?): Boolean {
        Log.e("ArtcAudioFrameObserver","onMixedAllAudioFrame")
        return false
    }

    //音频裸数据回调
    override fun onPublishAudioFrame(frame: AliRtcEngine.AliRtcAudioFrame?): Boolean {
        Log.e("ArtcAudioFrameObserver","onPublishAudioFrame")
        return false
    }

    //音频裸数据回调
    override fun onRemoteUserAudioFrame(
        userId: String,
        audioFrame: AliRtcEngine.AliRtcAudioFrame
    ): Boolean {

        Log.e("ArtcAudioFrameObserver","onRemoteUserAudioFrame")
        // A single non-zero byte anywhere in the buffer makes the frame count as speech.
        val isSpeakingFrame = audioFrame.data.any { it != 0.toByte() }

        if (isSpeakingFrame) {
            // Only a change of state reschedules, so a steady run of speech frames produces a
            // single report.
            if (!isSpeaking) {
                // Both tasks are removed so that a flip back within 100 ms does not also deliver
                // the earlier, stale state.
                MainThread.mainHandler.removeCallbacks(silenceTask)
                MainThread.mainHandler.removeCallbacks(speakingTask)
                isSpeaking = true
                isSilent = false
                MainThread.mainHandler.postDelayed(speakingTask, 100)
            }
        } else {
            if (!isSilent) {
                MainThread.mainHandler.removeCallbacks(silenceTask)
                MainThread.mainHandler.removeCallbacks(speakingTask)
                isSilent = true
                isSpeaking = false
                MainThread.mainHandler.postDelayed(silenceTask, 100)
            }
        }

        return false
    }

}
