// Stand-in for the AliRTC SDK's remote-event notify (com.alivc.rtc.AliRtcEngineNotify): every
// callback does nothing unless overridden.
package com.alivc.rtc;

public abstract class AliRtcEngineNotify {
    public void onRtcRemoteAudioStats(AliRtcEngine.AliRtcRemoteAudioStats remoteAudioStats) {
    }

    public void onRemoteUserOnLineNotify(String uid, int elapsed) {
    }

    public void onRemoteUserOffLineNotify(String uid, AliRtcEngine.AliRtcUserOfflineReason reason) {
    }

    public void onDataChannelMessage(String uid, AliRtcEngine.AliRtcDataChannelMsg msg) {
    }
}
