package app.videocall.control

import android.view.View
import app.rtc.RtcEngineManager
import cn.pelrodor.ai.chat.impl.videocall.artc.bean.RtcData
import cn.pelrodor.ai.common.util.JsonUtils
import com.alivc.rtc.AliRtcEngine
import videocall.ui.VideoCallBindingImpl

/**
 * The action code picks the behaviour. When owner.mTarget is null, every action does nothing.
 */
class VideoCallControlListener(
    val owner: VideoCallBindingImpl,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            1, 4, 5 -> {
                owner.mTarget?.hangUp()
            }

            2 -> {
                val videoCallFragment = owner.mTarget ?: return
                // The flag flips before the icon refresh, so the icon shows the new state. Audio
                // capture then follows that same flag.
                videoCallFragment.isAudioMuted = !videoCallFragment.isAudioMuted
                videoCallFragment.updateAudioIcon()
                if (videoCallFragment.isAudioMuted) {
                    RtcEngineManager.instanceLazy.engine.stopAudioCapture()
                } else {
                    RtcEngineManager.instanceLazy.engine.startAudioCapture()
                }
            }

            3 -> {
                val videoCallFragment = owner.mTarget ?: return
                val rtcData = RtcData.command("interrupt")
                val msg = AliRtcEngine.AliRtcDataChannelMsg()
                msg.type = AliRtcEngine.AliRtcDataMsgType.AliEngineDataMsgCustom
                msg.data = JsonUtils.toJson(rtcData).toByteArray()
                // The interrupt command is sent first. Remote audio is then muted and
                // unsubscribed, so playback stops locally without waiting for a reply.
                RtcEngineManager.instanceLazy.engine.sendDataChannelMsg(msg)
                RtcEngineManager.instanceLazy.engine.muteAllRemoteAudioPlaying(true)
                RtcEngineManager.instanceLazy.engine.subscribeAllRemoteAudioStreams(false)
                videoCallFragment.showCallingView()
            }
        }
    }
}
