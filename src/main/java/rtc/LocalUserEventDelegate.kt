/*
 * Receives the engine's local-channel events and turns join and leave results into VideoCallState
 * updates on the call fragment's shared view model. A successful join also sets up audio on the
 * held engine: speakerphone, capture, volume indication, and an ActiveSpeakerObserver bound to
 * this delegate. That observer routes active-speaker ids back through speakerCallback.
 * videoCallHolder and speakerCallback are assigned from outside; while either is null, the
 * matching updates are skipped. The connection-status and audio publish/subscribe handlers do
 * nothing beyond calling the superclass.
 */
package rtc

import android.util.Log

import cn.pelrodor.ai.chat.impl.videocall.VideoCallFragment
import cn.pelrodor.ai.chat.impl.videocall.VideoCallFragmentHolder
import cn.pelrodor.ai.chat.impl.videocall.VideoCallState

import com.alivc.rtc.AliRtcEngine
import com.alivc.rtc.AliRtcEngineEventListener
import com.alivc.rtc.AliRtcEngineImpl


class LocalUserEventDelegate(val engine: AliRtcEngineImpl) : AliRtcEngineEventListener() {

    // 持有通话页面的回调
    var videoCallHolder: VideoCallFragmentHolder? = null

    /**
     * Invoked by ActiveSpeakerObserver with the most active speaker's id, which may be null;
     * whatever it returns is ignored.
     */
    var speakerCallback: ((String?) -> Any?)? = null

    //设备连接状态改变回调
    override fun onConnectionStatusChange(
        status: AliRtcEngine.AliRtcConnectionStatus,
        reason: AliRtcEngine.AliRtcConnectionStatusChangeReason?
    ) {
        super.onConnectionStatusChange(status, reason)
        when (status) {
            AliRtcEngine.AliRtcConnectionStatus.AliRtcConnectionStatusInit -> {

            }
            AliRtcEngine.AliRtcConnectionStatus.AliRtcConnectionStatusConnecting -> {

            }
            AliRtcEngine.AliRtcConnectionStatus.AliRtcConnectionStatusReconnecting -> {

            }
            AliRtcEngine.AliRtcConnectionStatus.AliRtcConnectionStatusConnected -> {

            }
            AliRtcEngine.AliRtcConnectionStatus.AliRtcConnectionStatusDisconnected -> {

            }
            AliRtcEngine.AliRtcConnectionStatus.AliRtcConnectionStatusFailed -> {

            }
            AliRtcEngine.AliRtcConnectionStatus.AliRtcConnectionStatusKicked -> {

            }
            AliRtcEngine.AliRtcConnectionStatus.AliRtcConnectionStatusReconnectError -> {

            }
            AliRtcEngine.AliRtcConnectionStatus.AliRtcConnectionStatusReconnectSuccess -> {

            }
            else -> {

            }
        }
    }

    /**
     * 加入阿里云音视频房间结果
     * @param result 错误码定义,0表示成功
     * @param channel 频道名称，即房间号
     * @param userId 用户名称, 即用户ID
     * @param elapsed 加入通道耗时
     */
    override fun onJoinChannelResult(result: Int, channel: String, userId: String, elapsed: Int) {
        super.onJoinChannelResult(result, channel, userId, elapsed)
            Log.i("LocalUserEventDelegate", "onJoinChannelResult result=${result},channel=${channel},userId=${userId},elapsed=$elapsed")
            // Audio setup runs only for result 0, and it happens before the view model is told
            // JOINED_CHANNEL.
            if (result == 0) {
/* 加入频道成功 */
            engine.enableSpeakerphone(true)
            engine.startAudioCapture()
            engine.enableAudioVolumeIndication(300, 3, 1)
            // Each successful join creates and registers a new ActiveSpeakerObserver holding this
            // delegate.
            engine.registerAudioVolumeObserver(ActiveSpeakerObserver(this))
            }
             // Without a holder the state change is dropped, even though the audio setup above has
             // already run.
             videoCallHolder?.let {
                // The holder's fragment must be set, or this cast throws
                // ClassCastException.
                val videoCallFragment = (it.fragment as VideoCallFragment)
                // Any non-zero result maps to JOIN_CHANNEL_FAILED; for example, result = -1 skips
                // the audio setup and sets the failed state.
                if (result == 0) {
/* 加入频道成功 */
                     videoCallFragment.getSharedViewModel().setCallState(VideoCallState.JOINED_CHANNEL)
                } else {
                /* 加入频道失败 */
                    videoCallFragment.getSharedViewModel().setCallState(VideoCallState.JOIN_CHANNEL_FAILED)
                }
            }
    }

    /**离开结果回调*/
    override fun onLeaveChannelResult(result: Int, stats: AliRtcEngine.AliRtcStats?) {
        super.onLeaveChannelResult(result, stats)
        val TAG = "LocalUserEventDelegate"
        Log.i(TAG, "onLeaveChannelResult result=${result}")
            videoCallHolder?.let {
                // Unlike the join handler, here a fragment that is null or not a VideoCallFragment
                // simply skips the update instead of throwing.
                val videoCallFragment = (it.fragment as? VideoCallFragment) ?: return@let
                // Result 0 maps to LEAVED_CHANNEL and any other value to LEAVE_CHANNEL_FAILED;
                // stats goes only to the superclass.
                if (result == 0) {
                    videoCallFragment.getSharedViewModel().setCallState(VideoCallState.LEAVED_CHANNEL)
                } else {
                    videoCallFragment.getSharedViewModel().setCallState(VideoCallState.LEAVE_CHANNEL_FAILED)
                }
            }
    }
    /**
     * 音频发布状态回调
     * @param oldState 修改前的发布状态
     * @param newState 修改后的发布状态
     * @param elapseSinceLastState 保留字段
     * @param channel 频道ID
     */
    override fun onAudioPublishStateChanged(
        audioTrack: AliRtcEngine.AliRtcAudioTrack,
        oldState: AliRtcEngine.AliRtcPublishState,
        newState: AliRtcEngine.AliRtcPublishState,
        elapseSinceLastState: Int,
        channel: String
    ) {
        // Both publish-state overloads, with and without the audio track, only forward to the
        // superclass and change no call state.
        super.onAudioPublishStateChanged(
            audioTrack,
            oldState,
            newState,
            elapseSinceLastState,
            channel
        )
    }

    /**
     * 音频订阅状态改变回调
     * @param uid 远端用户id
     * @param audioTrack 媒体类型
     * @param oldState 修改前的订阅状态
     * @param newState 修改后的订阅状态
     * @param elapseSinceLastState 保留字段
     * @param channel 频道ID
     */
    override fun onAudioSubscribeStateChanged(
        uid: String,
        audioTrack: AliRtcEngine.AliRtcAudioTrack?,
        oldState: AliRtcEngine.AliRtcSubscribeState,
        newState: AliRtcEngine.AliRtcSubscribeState,
        elapseSinceLastState: Int,
        channel: String
    ) {
        // Both subscribe-state overloads, with and without the audio track, only forward to the
        // superclass and change no call state.
        super.onAudioSubscribeStateChanged(
            uid,
            audioTrack,
            oldState,
            newState,
            elapseSinceLastState,
            channel
        )
    }

    /**
     * 音频发布状态回调
     * @param oldState 修改前的发布状态
     * @param newState 修改后的发布状态
     * @param elapseSinceLastState 保留字段
     * @param channel 频道ID
     */
    override fun onAudioPublishStateChanged(
        oldState: AliRtcEngine.AliRtcPublishState,
        newState: AliRtcEngine.AliRtcPublishState,
        elapseSinceLastState: Int,
        channel: String
    ) {
        super.onAudioPublishStateChanged(oldState, newState, elapseSinceLastState, channel)
    }


    /**
     * 音频订阅状态改变回调
     * @param uid 远端用户id
     * @param oldState 修改前的订阅状态
     * @param newState 修改后的订阅状态
     * @param elapseSinceLastState 保留字段
     * @param channel 频道ID
     */
    override fun onAudioSubscribeStateChanged(
        uid: String,
        oldState: AliRtcEngine.AliRtcSubscribeState,
        newState: AliRtcEngine.AliRtcSubscribeState,
        elapseSinceLastState: Int,
        channel: String
    ) {
        super.onAudioSubscribeStateChanged(uid, oldState, newState, elapseSinceLastState, channel)
    }
}
