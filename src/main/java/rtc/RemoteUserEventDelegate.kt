/*
 * Handles remote-user notifications from the engine. Online and offline events are logged, remote
 * audio stats go only to the superclass, and data-channel messages are decoded to text and passed
 * to loginCallback.
 */
package rtc

import android.util.Log

import com.alivc.rtc.AliRtcEngine
import com.alivc.rtc.AliRtcEngineNotify

class RemoteUserEventDelegate(val loginCallback: (String) -> Unit) : AliRtcEngineNotify() {
    /**
     * 收到远端订阅流统计信息回调
     * @param remoteAudioStats 音频信息
     */
    override fun onRtcRemoteAudioStats(remoteAudioStats: AliRtcEngine.AliRtcRemoteAudioStats) {
        super.onRtcRemoteAudioStats(remoteAudioStats)
    }

    /**远端用户上线 */
    override fun onRemoteUserOnLineNotify(uid: String, elapsed: Int) {
        super.onRemoteUserOnLineNotify(uid, elapsed)
        Log.i("RemoteUserEventDelegate", "onRemoteUserOnLineNotify uid=${uid},elapsed=${elapsed}")
    }

    /**远端用户下线 */
    override fun onRemoteUserOffLineNotify(
        uid: String,
        aliRtcUserOfflineReason: AliRtcEngine.AliRtcUserOfflineReason
    ) {
        super.onRemoteUserOffLineNotify(uid, aliRtcUserOfflineReason)
        Log.i(
            "RemoteUserEventDelegate",
            "onRemoteUserOffLineNotify uid=${uid},aliRtcUserOfflineReason=${aliRtcUserOfflineReason}"
        )
    }

    override fun onDataChannelMessage(channel: String?, msg: AliRtcEngine.AliRtcDataChannelMsg?) {
            msg?.let {
                // Kotlin's String(ByteArray) decodes the payload as UTF-8; a null message is
                // dropped, the channel name is ignored, and the superclass is not called.
                loginCallback.invoke(String(it.data))
            }
    }
}
