/*
 * Handles clicks on video call controls by action code, routing each to the owner's fragment and
 * the shared RTC engine.
 */
package app.videocall.control

import android.view.View
import app.rtc.RtcEngineManager
import cn.pelrodor.ai.chat.impl.videocall.artc.bean.RtcData
import cn.pelrodor.ai.common.util.JsonUtils
import com.alivc.rtc.AliRtcEngine
import videocall.ui.VideoCallBindingImpl

/**
 * The action code picks the behaviour. When owner.fragment is null, every action does nothing.
 */
class VideoCallControlListener(
    val owner: VideoCallBindingImpl,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            1, 4, 5 -> {
                owner.fragment?.hangUp()
            }

            // Flips the fragment's mute flag first and refreshes the icon from it. It then stops
            // or starts local audio capture to match the new value.
            2 -> {
                val videoCallFragment = owner.fragment ?: return
                videoCallFragment.isAudioMuted = !videoCallFragment.isAudioMuted
                videoCallFragment.updateAudioIcon()
                if (videoCallFragment.isAudioMuted) {
                    RtcEngineManager.Holder.getInstance().engine.stopAudioCapture()
                } else {
                    RtcEngineManager.Holder.getInstance().engine.startAudioCapture()
                }
            }

            3 -> {
                val videoCallFragment = owner.fragment ?: return
                // Serialises an interrupt command to JSON bytes and sends it as a custom data
                // channel message. It then mutes playback and unsubscribes from all remote audio
                // before switching the UI back to the calling view.
                val rtcData = RtcData.command("interrupt")
                val msg = AliRtcEngine.AliRtcDataChannelMsg()
                msg.type = AliRtcEngine.AliRtcDataMsgType.AliEngineDataMsgCustom
                msg.data = JsonUtils.toJson(rtcData).toByteArray()
                RtcEngineManager.Holder.getInstance().engine.sendDataChannelMsg(msg)
                RtcEngineManager.Holder.getInstance().engine.muteAllRemoteAudioPlaying(true)
                RtcEngineManager.Holder.getInstance().engine.subscribeAllRemoteAudioStreams(false)
                videoCallFragment.showCallingView()
            }
        }
    }
}
