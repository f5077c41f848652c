// Stand-in for the AliRTC SDK's local event listener (com.alivc.rtc.AliRtcEngineEventListener):
// every callback does nothing unless overridden.
package com.alivc.rtc;

public abstract class AliRtcEngineEventListener {
    public void onConnectionStatusChange(AliRtcEngine.AliRtcConnectionStatus status,
                                         AliRtcEngine.AliRtcConnectionStatusChangeReason reason) {
    }

    public void onJoinChannelResult(int result, String channel, String userId, int elapsed) {
    }

    public void onLeaveChannelResult(int result, AliRtcEngine.AliRtcStats stats) {
    }

    public void onAudioPublishStateChanged(AliRtcEngine.AliRtcAudioTrack audioTrack,
                                           AliRtcEngine.AliRtcPublishState oldState,
                                           AliRtcEngine.AliRtcPublishState newState,
                                           int elapseSinceLastState, String channel) {
    }

    public void onAudioPublishStateChanged(AliRtcEngine.AliRtcPublishState oldState,
                                           AliRtcEngine.AliRtcPublishState newState,
                                           int elapseSinceLastState, String channel) {
    }

    public void onAudioSubscribeStateChanged(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack,
                                             AliRtcEngine.AliRtcSubscribeState oldState,
                                             AliRtcEngine.AliRtcSubscribeState newState,
                                             int elapseSinceLastState, String channel) {
    }

    public void onAudioSubscribeStateChanged(String uid,
                                             AliRtcEngine.AliRtcSubscribeState oldState,
                                             AliRtcEngine.AliRtcSubscribeState newState,
                                             int elapseSinceLastState, String channel) {
    }
}
