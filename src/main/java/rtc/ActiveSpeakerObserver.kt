/*
 * Forwards the engine's most-active-speaker reports to the delegate's speakerCallback; volume
 * reports reach only the superclass and are otherwise ignored.
 */
package rtc

import com.alivc.rtc.AliRtcEngine

class ActiveSpeakerObserver(val delegate: LocalUserEventDelegate) : AliRtcEngine.AliRtcAudioVolumeObserver() {

    /// 获取当前最活跃的发言人
    override fun onActiveSpeaker(uid: String?) {
        super.onActiveSpeaker(uid)
        delegate.speakerCallback?.invoke(uid)
    }

    /// 回调每个发言人的音量大小
    override fun onAudioVolume(
        speakers: List<AliRtcEngine.AliRtcAudioVolume>,
        totalVolume: Int
    ) {
        super.onAudioVolume(speakers, totalVolume)
    }
}
